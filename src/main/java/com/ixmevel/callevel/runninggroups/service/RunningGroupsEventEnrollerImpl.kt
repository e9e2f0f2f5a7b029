/*
 * Implements the RSVP call by delegating to RunningGroupsRepository.updateRsvpStatusForEvent and
 * returning its Single unchanged.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import io.reactivex.Single

class RunningGroupsEventEnrollerImpl(
    private val runningGroupsRepository: RunningGroupsRepository
) : RunningGroupsEventEnroller {
    override fun rsvpToEvent(
        userID: Long,
        groupUuid: String,
        eventUuid: String,
        rsvpStatus: RunningGroupEventRsvpStatus
    ): Single<RunningGroupEventRsvpStatus> {
        // The repository takes the user id third, after the group and event ids, not first as
        // rsvpToEvent receives it.
        return runningGroupsRepository.updateRsvpStatusForEvent(
            groupUuid,
            eventUuid,
            userID,
            rsvpStatus
        )
    }
}
