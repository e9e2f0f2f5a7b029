/*
 * Turns the admin group screen's view events into group fetches, analytics logging and outgoing
 * view-model events. Once `init` subscribes, each `OnResume` fetches the group's details and logs
 * a page view. A successful fetch is mapped into a header state and a list of upcoming event
 * items, which go out through the relay in that order. A failed fetch sends
 * `FetchedGroupViewStateError` instead. The fetch and view-event subscriptions share one
 * `CompositeDisposable`, which is released in `onCleared`.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.runningGroups.domain.RunningGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.service.RunningGroupsProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

class RunningGroupsGroupAdminViewModel (
    private val groupsProvider: RunningGroupsProvider,
    preferenceManager: RKPreferenceManager,
    private val eventLogger: EventLogger
) : ViewModel() {

    companion object {
        private val TAG = RunningGroupsGroupAdminViewModel::class.java.simpleName
    }

    /**
     * Holds the name from the latest details fetch, written in `doOnEvent` before the success or
     * error handler runs.
     */
    private var groupName: String? = null

    /**
     * A `PublishRelay` keeps no past values, so a subscriber that attaches after a fetch completes
     * misses those states. A relay also never ends with an error, so failures have to arrive as
     * event objects.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupsGroupAdminViewModelEvent>()
    val viewModelEvents: Observable<RunningGroupsGroupAdminViewModelEvent> = viewModelEventRelay
    /**
     * Holds the view-event subscription plus one entry per fetch, so each resume adds another
     * disposable until the view model is cleared.
     */
    private val disposables = CompositeDisposable()

    /**
     * Errors are logged in `doOnError` and then reach the error consumer, which emits
     * `FetchedGroupViewStateError`. Success is handed to `fetchedDetails`.
     */
    private fun fetchGroupDetails(groupUuid: String) {
        disposables.add(
            groupsProvider.getGroupDetails(groupUuid)
                .doOnEvent { group, _ ->
                    groupName = group.info.name
                }.doOnError { throwable ->
                    LogUtil.e(TAG, "Error in fetching groups details subscription", throwable)
                }.subscribe(::fetchedDetails) {
                    viewModelEventRelay.accept(RunningGroupsGroupAdminViewModelEvent.FetchedGroupViewStateError)
                }
        )
    }

    /**
     * Each successful fetch produces exactly two events: the header state first, then the upcoming
     * events list.
     */
    private fun fetchedDetails(group: RunningGroup) {
        val state = mapGroupViewState(group)
        viewModelEventRelay.accept(RunningGroupsGroupAdminViewModelEvent.FetchedGroupViewState(state))

        val eventsState = mapUpcomingEventsState(group)
        viewModelEventRelay.accept(RunningGroupsGroupAdminViewModelEvent.FetchedGroupEventsState(eventsState))
    }

    /**
     * Sends the create-event action with the given source label to the external event logger.
     */
    private fun logActionCreateRGEvent(source: String) {
        val eventReportedNameAndProperties = ActionEventNameAndProperties.CreateARunningGroupEvent(source)
        eventLogger.logEventExternal(eventReportedNameAndProperties.name, eventReportedNameAndProperties.properties)
    }

    private fun logViewEvent(groupUuid: String) {
        // The screen label is fixed, so every view is reported as coming from the same sub-tab
        // with this group's uuid.
        val eventReportedNameAndProps = ViewEventNameAndProperties.GroupPageViewed("Groups Sub-Tab", groupUuid)
        eventLogger.logEventExternal(eventReportedNameAndProps.name, eventReportedNameAndProps.properties)
    }

    /**
     * Only `group.info` is carried into the view state.
     */
    private fun mapGroupViewState(group: RunningGroup): RunningGroupsGroupAdminViewState {
        val groupInfo = group.info
        val pace = groupInfo.activityLevel
        val emailAddress = groupInfo.email

        return RunningGroupsGroupAdminViewState(
            BaseRunningGroupsGroupViewState(
                groupInfo
            )
        )
    }

    /**
     * ATTENDING and CONFIRMED both show as attending. Otherwise the event is FULL when
     * a capacity is set and attendees reach or exceed it: 20 of 20 is FULL, 19 of 20 is OPEN,
     * and a capacity of 0 is never FULL.
     */
    private fun mapRsvpStatusToUserFacing(status: RunningGroupEventRsvpStatus?, attendeesNum: Int, maxCapacity: Int)
            : BaseRunningGroupsEventAttendingState {
        return when(status) {
            RunningGroupEventRsvpStatus.ATTENDING -> BaseRunningGroupsEventAttendingState.ATTENDING
            RunningGroupEventRsvpStatus.CONFIRMED -> BaseRunningGroupsEventAttendingState.ATTENDING
            else -> if (maxCapacity != 0 && attendeesNum >= maxCapacity) BaseRunningGroupsEventAttendingState.FULL else BaseRunningGroupsEventAttendingState.OPEN
        }
    }

    /**
     * The lint warning is suppressed because the formatter uses the device's default locale and
     * time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private fun mapUpcomingEventsState(group: RunningGroup): List<BaseRunningGroupsEventItemState> {
        // Events whose end time has already passed are dropped, so an event that has started but
        // not finished is still listed. The rest are ordered by start time, earliest first, and
        // each item gets a new formatter showing a 12-hour time with an AM/PM marker.
        return group.upcomingEvents
            .filter { it.endTime > System.currentTimeMillis() }
            .sortedBy{ it.startTime }
            .map { obj ->
                BaseRunningGroupsEventItemState(
                    obj.uuid.toString(),
                    group.info.uuid.toString(),
                    obj.name,
                    SimpleDateFormat("EEE, MMM d hh:mm aaa").format(obj.startTime),
                    obj.location.addressName,
                    obj.headerImgUrl,
                    mapRsvpStatusToUserFacing(obj.rsvpStatus, obj.attendeesNum, obj.maxCapacity)
                )
            }
    }

    /**
     * `OnResume` starts the fetch before logging the view. Create-event clicks are only logged,
     * and email-cell clicks are passed back as a clipboard request.
     */
    private fun processViewEvent(event: RunningGroupsGroupAdminViewEvent) {
        when(event) {
            is RunningGroupsGroupAdminViewEvent.OnResume -> {
                fetchGroupDetails(event.groupUuid)
                logViewEvent(event.groupUuid)
            }
            is RunningGroupsGroupAdminViewEvent.OnCreateEvent -> logActionCreateRGEvent("Create Event")
            is RunningGroupsGroupAdminViewEvent.OnClickEmailCell -> viewModelEventRelay.accept(
                RunningGroupsGroupAdminViewModelEvent.CopyEmailAddressToClipboard(event.emailAddress)
            )
        }
    }

    /**
     * `subscribeOn` moves the subscription onto the io scheduler. The error handler only logs, and
     * after an error the view-event stream is finished, so later view events are not processed.
     */
    fun init(viewEvents: Observable<RunningGroupsGroupAdminViewEvent>) {
        disposables.add(
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { event -> processViewEvent(event) },
                    { LogUtil.e(TAG, "Error in view event subscription") }
                )
        )
    }

    /**
     * Disposing cancels in-flight fetches and the view-event subscription. A disposed
     * `CompositeDisposable` also disposes anything added later at once.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
