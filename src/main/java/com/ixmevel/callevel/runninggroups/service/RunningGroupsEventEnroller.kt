/*
 * Contract for setting a user's RSVP on a group event; the Single emits the resulting
 * RunningGroupEventRsvpStatus.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import io.reactivex.Single

interface RunningGroupsEventEnroller {

    fun rsvpToEvent(
        userID: Long,
        groupUuid: String,
        eventUuid: String,
        rsvpStatus: RunningGroupEventRsvpStatus
    ): Single<RunningGroupEventRsvpStatus>
}
