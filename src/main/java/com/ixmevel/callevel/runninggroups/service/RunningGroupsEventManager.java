/*
 * Declares the write operations on running-group events: RSVP, delete and edit. RSVP yields the
 * resulting status; delete and edit only complete or fail.
 */
package com.ixmevel.callevel.runningGroups.service;

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface RunningGroupsEventManager {
    /**
     * Takes userId first and as a long, an order that differs from the repository's
     * updateRsvpStatusForEvent.
     */
    Single<RunningGroupEventRsvpStatus> rsvpToEvent(
            long userId,
            String runningGroupId,
            String eventId,
            RunningGroupEventRsvpStatus rsvpStatus
    );

    Completable deleteEvent(String runningGroupId, String eventId);

    Completable editEvent(
            String runningGroupId,
            String eventId,
            RunningGroupsCreateEditEventDTO body
    );
}
