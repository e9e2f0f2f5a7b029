/*
 * Turns lifecycle view events into attending-list loads and publishes the grouped result. The
 * constructor subscribes to the view event stream on the io scheduler. Each resume event logs a
 * view and fetches the attending list, and each destroy event clears every held subscription. The
 * fetched attendees are split into an admin-and-manager list and a member list, each sorted by
 * name. Placeholder members pad the member list up to the group size, and the result is emitted on
 * the events subject.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The View Model for the a running group event attending list.
 */
class RunningGroupsEventAttendingListViewModel(
    private val eventsProvider: RunningGroupsEventProvider,
    private val logger: EventLogger,
    viewEvents: Observable<RunningGroupsEventAttendingListViewEvent>
) : ViewModel() {
    private val TAG = RunningGroupsEventAttendingListViewModel::class.java.simpleName

    private val eventPublishSubject = PublishSubject.create<RunningGroupsEventAttendingListViewModelEvent>()

    private val disposable = CompositeDisposable()

    /**
     * No observeOn is applied, so subscribers receive results on whatever thread the provider call
     * emits on.
     */
    val events: PublishSubject<RunningGroupsEventAttendingListViewModelEvent> = eventPublishSubject

    init {
        disposable.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { processEvent(it) },
                    { LogUtil.e(TAG, "Something went wrong subscribing to view events + ${it.message}") }
                )
        )
    }

    /**
     * Clearing also disposes the view-event subscription from init, so no view events are
     * processed after OnDestroy.
     */
    private fun clearDisposable() {
        disposable.clear()
    }

    /**
     * Runs on every resume, so each resume logs a view and adds a fresh fetch to the composite.
     */
    private fun loadAttendingList(groupUuid: String, eventUuid: String) {
        logViewEvent()

        disposable.add(
            eventsProvider.getEventAttendingList(groupUuid, eventUuid)
                .subscribe(
                    {
                        // Any access level other than MANAGER, ADMIN or MEMBER ends up in neither
                        // list.
                        val adminManagers = it.attendingList.filter {
                            setOf(RunningGroupsAccessLevel.MANAGER, RunningGroupsAccessLevel.ADMIN)
                                .contains(it.accessLevel)
                        }.map {
                            RunningGroupsEventAttendingListMember(
                                it.name,
                                it.profilePicture,
                                it.totalDistance
                            )
                        }.sortedBy { it.name }

                        val members = it.attendingList
                            .filter { it.accessLevel == RunningGroupsAccessLevel.MEMBER }
                            .map {
                                RunningGroupsEventAttendingListMember(
                                    it.name, it.profilePicture, it.totalDistance
                                )
                            }
                            .sortedBy { it.name }
                            .toMutableList()

                        // For example, numMembers 10 with 4 attending gives 6 placeholders. If
                        // more are attending than numMembers, the value is negative, 1..maxSize is
                        // empty and no placeholders are added.
                        val maxSize = it.numMembers - it.attendingList.size

                        for (position in 1..maxSize) {
                            // The all-null placeholders follow the sorted named members.
                            members.add(RunningGroupsEventAttendingListMember(null, null, null))
                        }

                        eventPublishSubject.onNext(
                            RunningGroupsEventAttendingListViewModelEvent.AttendingListRetrieved(
                                adminManagers, members
                            )
                        )
                    },
                    { LogUtil.e(TAG, "Error pulling attending list${it.message}") }
                )
        )
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.PublicRunningGroupEventAttendingListViewed().let {
            logger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * All UI events should come through this function.
     */
    private fun processEvent(event: RunningGroupsEventAttendingListViewEvent) {
        when (event) {
            is RunningGroupsEventAttendingListViewEvent.OnResume ->
                loadAttendingList(event.groupUuid, event.eventUuid)
            is RunningGroupsEventAttendingListViewEvent.OnDestroy -> clearDisposable()
        }
    }
}
