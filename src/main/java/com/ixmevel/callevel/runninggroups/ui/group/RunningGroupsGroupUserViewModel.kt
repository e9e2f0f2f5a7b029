/*
 * Turns view events from a group screen into group data loads, join and leave requests and
 * analytics logs, and reports results as events on viewModelEvents. init subscribes to the view
 * stream, and processViewEvent sends each event to a fetch, join or leave chain. Each chain is
 * kept in disposables until onCleared. Those chains share groupName, which the group-details loads
 * set. Join and leave read it to log, so a details load must finish first.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupJoinStatus
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEnroller
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat

class RunningGroupsGroupUserViewModel(
    private val groupsProvider: RunningGroupsProvider,
    private val groupsEnroller: RunningGroupsEnroller,
    private val preferenceManager: RKPreferenceManager,
    private val eventLogger: EventLogger
) : ViewModel() {

    companion object {
        private val TAG = RunningGroupsGroupUserViewModel::class.java.simpleName
    }

    private lateinit var groupName: String

    /**
     * A PublishRelay replays nothing, so a subscriber only gets events emitted after it
     * subscribes. A failed chain never ends this stream, because each chain sends a failure event
     * in its place.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupsGroupUserViewModelEvent>()
    val viewModelEvents: Observable<RunningGroupsGroupUserViewModelEvent> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    private fun fetchGroupDetails(groupUuid: String) {
        // A failed load is logged by doOnError, and the error callback then emits
        // FetchedGroupViewStateError. The group name is stored before the success callback runs.
        disposables.add(groupsProvider.getGroupDetails(groupUuid)
            .doOnEvent { group, _ ->
                groupName = group.info.name
            }
            .doOnError { LogUtil.e(TAG, "Error in fetching groups details subscription", it) }
            .subscribe(
                { group ->
                    fetchedDetails(group)
                },
                {
                    viewModelEventRelay.accept(RunningGroupsGroupUserViewModelEvent.FetchedGroupViewStateError)
                }))
    }

    private fun fetchedDetails(group: RunningGroup) {
        // Emits the header state first and the upcoming-events list second, so a subscriber sees
        // them in that order.
        val state = mapGroupViewState(group)
        viewModelEventRelay.accept(RunningGroupsGroupUserViewModelEvent.FetchedGroupViewState(state))
        viewModelEventRelay.accept(RunningGroupsGroupUserViewModelEvent.FetchedGroupEventsState(mapUpcomingEventsState(group)))
    }

    private fun joinGroup(groupUuid: String) {
        // Requires groupName to be set already: the analytics log runs as soon as enrollment
        // completes, before the details are loaded again.
        disposables.add(groupsEnroller.joinGroup(preferenceManager.getUserId().toString(), groupUuid)
            .doOnComplete {
                // Logs the join even if the following details reload fails. In that case the
                // subscriber still gets JoinGroupFailure.
                logGroupJoined(groupUuid, groupName)
            }
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .doOnEvent { group, _ -> groupName = group.info.name }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { group ->
                    viewModelEventRelay.accept(
                        RunningGroupsGroupUserViewModelEvent.JoinGroupSuccess(
                            group.info.numMembers,
                            group.info.recentMembersImgUrls
                        )
                    )
                },
                {
                    // Reached when either enrollment or the details reload fails. Both cases give
                    // the same event.
                    viewModelEventRelay.accept(RunningGroupsGroupUserViewModelEvent.JoinGroupFailure)
                    LogUtil.e(TAG, "Error in joining groups subscription", it)
                }
            )
        )
    }

    private fun leaveGroup(groupUuid: String) {
        // Uses the same chain as joinGroup: the leave is logged on completion, then the group is
        // loaded again for the new member count and avatar URLs.
        disposables.add(groupsEnroller.leaveGroup(preferenceManager.getUserId().toString(), groupUuid)
            .doOnComplete {
                logGroupLeave(groupUuid, groupName)
            }
            .andThen(groupsProvider.getGroupDetails(groupUuid))
            .doOnEvent { group, _ -> groupName = group.info.name }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { group ->
                    viewModelEventRelay.accept(
                        RunningGroupsGroupUserViewModelEvent.LeaveGroupSuccess(
                            group.info.numMembers,
                            group.info.recentMembersImgUrls
                        )
                    )
                },
                {
                    // Reached when either the leave call or the details reload fails.
                    viewModelEventRelay.accept(RunningGroupsGroupUserViewModelEvent.LeaveGroupFailure)
                    LogUtil.e(TAG, "Error in leaving groups subscription", it)
                }

            )
        )
    }

    private fun logGroupJoined(groupUuid: String, groupName: String) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.GroupJoined(groupUuid, groupName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logGroupLeave(groupUuid: String, groupName: String) {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.GroupLeft(groupUuid, groupName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun logViewEvent(groupUuid: String) {
        // The source label passed here is a fixed string for every page view.
        val properties: EventNameAndProperties =
            ViewEventNameAndProperties.GroupPageViewed("Groups Sub-Tab", groupUuid)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun mapGroupViewState(group: RunningGroup): RunningGroupsGroupUserViewState {
        // The joined flag is true only for the JOINED status. Any other join status shows the
        // group as not joined.
        return RunningGroupsGroupUserViewState(
            BaseRunningGroupsGroupViewState(group.info),
            group.joinStatus is RunningGroupJoinStatus.JOINED
        )
    }

    private fun mapRsvpStatusToUserFacing(
        status: RunningGroupEventRsvpStatus,
        attendeesNum: Int,
        maxCapacity: Int
    ): BaseRunningGroupsEventAttendingState {
        // A user who is already attending or confirmed sees ATTENDING, even when the event is at
        // capacity.
        return if (status == RunningGroupEventRsvpStatus.ATTENDING || status == RunningGroupEventRsvpStatus.CONFIRMED) {
            BaseRunningGroupsEventAttendingState.ATTENDING
        } else {
            // FULL once a set capacity is reached: 20 of 20 is FULL, while 19 of 20 is OPEN.
            if (maxCapacity != 0 && attendeesNum >= maxCapacity) {
                BaseRunningGroupsEventAttendingState.FULL
            } else {
                BaseRunningGroupsEventAttendingState.OPEN
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun mapUpcomingEventsState(group: RunningGroup): List<BaseRunningGroupsEventItemState> {
        // Keeps only events whose end time is still in the future, so an event in progress stays
        // listed. The list is ordered by earliest start.
        return group.upcomingEvents.filter { it.endTime > System.currentTimeMillis() }
            .sortedBy { it.startTime }.map {
                BaseRunningGroupsEventItemState(
                    it.uuid.toString(),
                    group.info.uuid.toString(),
                    it.name,
                    SimpleDateFormat("EEE, MMM d h:mm aaa").format(it.startTime),
                    it.location.addressName,
                    it.headerImgUrl,
                    mapRsvpStatusToUserFacing(
                        it.rsvpStatus,
                        it.attendeesNum,
                        it.maxCapacity
                    )
                )
            }
    }

    private fun processViewEvent(event: RunningGroupsGroupUserViewEvent) {
        // OnResume reloads the group each time the screen resumes and logs one page view. Any view
        // event not handled below is ignored.
        if (event is RunningGroupsGroupUserViewEvent.OnResume) {
            fetchGroupDetails(event.groupUuid)
            logViewEvent(event.groupUuid)
        } else if (event is RunningGroupsGroupUserViewEvent.JoinButtonClicked) {
            joinGroup(event.groupUuid)
        } else if (event is RunningGroupsGroupUserViewEvent.LeaveGroupClicked) {
            leaveGroup(event.groupUuid)
        }
    }

    /**
     * Must be called before any view events are handled. Each call adds another subscription, so a
     * repeated call processes every event twice.
     */
    fun init(viewEvents: Observable<RunningGroupsGroupUserViewEvent>) {
        disposables.add(viewEvents
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    processViewEvent(it)
                },
                {
                    // An error ends this subscription, so later view events are no longer
                    // processed.
                    LogUtil.e(TAG, "Error in view event subscription")
                }
            )
        )
    }

    override fun onCleared() {
        // Disposing stops the view-event subscription and any fetch, join or leave chains still
        // running. After that, no further events are emitted.
        disposables.dispose()
        super.onCleared()
    }
}
