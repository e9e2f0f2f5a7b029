/*
 * Passes event deletion, event edits and RSVP updates straight to the RunningGroupsRepository
 * given at construction. It adds no logic of its own.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import io.reactivex.Completable
import io.reactivex.Single

class RunningGroupsEventManagerImpl(private val repository: RunningGroupsRepository): RunningGroupsEventManager {
    override fun deleteEvent(groupUuid: String, eventUuid: String): Completable {
        return repository.deleteEvent(groupUuid, eventUuid)
    }

    override fun editEvent(
        groupUuid: String,
        eventUuid: String,
        payload: RunningGroupsCreateEditEventDTO
    ): Completable {
        return repository.editEvent(groupUuid, eventUuid, payload)
    }

    override fun rsvpToEvent(
        userId: Long,
        groupUuid: String,
        eventUuid: String,
        rsvpStatus: RunningGroupEventRsvpStatus
    ): Single<RunningGroupEventRsvpStatus> {
        // The argument order changes here. This method takes userId first, but the repository
        // takes group, event, then userId.
        return repository.updateRsvpStatusForEvent(groupUuid, eventUuid, userId, rsvpStatus)
    }
}
