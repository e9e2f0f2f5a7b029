/*
 * Declares read access to running-group events: a group's event list as an Observable, and one
 * event's details and attendee list as Singles, each identified by group id plus event id.
 */
package com.ixmevel.callevel.runningGroups.service;

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent;
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface RunningGroupsEventProvider {
    Observable<List<RunningGroupEvent>> getRunningGroupEvents(String runningGroupId);

    Single<RunningGroupEvent> getEventDetails(String runningGroupId, String eventId);

    Single<RunningGroupsEventAttendingList> getEventAttendingList(String runningGroupId, String eventId);
}
