/*
 * Read side for group events. Each method passes its ids to the RunningGroupsRepository unchanged
 * and returns the repository's Rx stream as is.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventAttendingList
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import io.reactivex.Observable
import io.reactivex.Single

class RunningGroupsEventProviderImpl(private val repository: RunningGroupsRepository): RunningGroupsEventProvider {
    override fun getEventAttendingList(
        groupUuid: String,
        eventUuid: String
    ): Single<RunningGroupsEventAttendingList> {
        return repository.getEventAttendingList(groupUuid, eventUuid)
    }

    override fun getEventDetails(groupUuid: String, eventUuid: String): Single<RunningGroupEvent> {
        return repository.getEventDetails(groupUuid, eventUuid)
    }

    /**
     * The other two methods give a one-shot Single, while this one returns an Observable, which
     * can emit more than one list.
     */
    override fun getRunningGroupEvents(groupUuid: String): Observable<List<RunningGroupEvent>> {
        return repository.getRunningGroupEvents(groupUuid)
    }
}
