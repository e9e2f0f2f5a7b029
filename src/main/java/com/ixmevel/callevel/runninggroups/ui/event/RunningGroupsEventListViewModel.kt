/*
 * Turns a stream of screen actions into screen events for one running group's event list. init
 * subscribes to the view events, and processViewEvent sends each action to fetchEvents,
 * handleEventClick or joinGroup. Results go out through one PublishRelay exposed as events. The
 * mutable accessLevel is shared state: joinGroup raises it to MEMBER, which changes later click
 * handling and the level used when mapping fetched events. Every subscription is held in one
 * CompositeDisposable that onCleared disposes.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import com.ixmevel.callevel.runningGroups.ui.group.RGJoinSource
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventAttendingState
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsEventItemState
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RunningGroupsEventListViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val eventsProvider: RunningGroupsEventProvider,
    private var accessLevel: RunningGroupsAccessLevel,
    private val groupsManager: RunningGroupsManager,
    private val userId: String,
    private val eventLogger: EventLogger
): ViewModel() {

    /**
     * Holds the view-event subscription plus each fetch and join request, so onCleared cancels any
     * still in flight.
     */
    private val disposables = CompositeDisposable()
    /**
     * A publish relay does not replay, so anything emitted before the screen subscribes to events
     * is lost; a relay also never carries a terminal error.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupEventListViewModelEvent>()

    val events: Observable<RunningGroupEventListViewModelEvent> = viewModelEventRelay

    /**
     * No observeOn is applied, so results reach subscribers on whatever thread the provider emits
     * on, typically an io thread here.
     */
    private fun fetchEvents() {
        disposables.add(
            eventsProvider.getRunningGroupEvents(groupUuid)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        val eventList = it
                        // Reads accessLevel when the result arrives, so a join that succeeded
                        // first makes the items carry MEMBER.
                        val mapped = mapEventsState(accessLevel, eventList)
                        viewModelEventRelay.accept(
                            RunningGroupEventListViewModelEvent.OnFetchEventsSuccess(
                                events = mapped
                            )
                        )
                    },
                    {
                        // A failure is only logged and reported once as OnFetchEventsError;
                        // nothing retries, and a new OnCreate is needed to fetch again.
                        logE(this, "Error pulling events list", it)
                        viewModelEventRelay.accept(
                            RunningGroupEventListViewModelEvent.OnFetchEventsError
                        )
                    }
                )
        )
    }

    private fun handleEventClick(eventUuid: String, level: RunningGroupsAccessLevel) {
        // The gate checks the view model's own accessLevel, while the level forwarded to the
        // details screen comes from the click event; for example, after a successful join the gate
        // passes even if the card still holds NONE.
        if (accessLevel != RunningGroupsAccessLevel.NONE) {
            viewModelEventRelay.accept(
                RunningGroupEventListViewModelEvent.OpenEventDetailsScreen(
                    groupUuid = groupUuid,
                    eventUuid = eventUuid,
                    groupsAccessLevel = level
                )
            )
        }
        else{
            viewModelEventRelay.accept(
                RunningGroupEventListViewModelEvent.ShowJoinGroupDialog
            )
        }
    }

    private fun joinGroup(uuid: String) {
        // Uses the passed uuid, which processViewEvent always supplies as this view model's
        // groupUuid.
        disposables.add(groupsManager.joinGroup(userId, uuid)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    logD(this, "Joined group successfully from Events list")
                    // Set before JoinGroupSuccess is emitted, so a subscriber reacting to it
                    // already sees member access on its next click.
                    accessLevel = RunningGroupsAccessLevel.MEMBER
                    logGroupJoined(groupUuid = uuid)
                    viewModelEventRelay.accept(
                        RunningGroupEventListViewModelEvent.JoinGroupSuccess
                    )
                },
                {
                    // Join errors are only logged; no event is emitted, so the screen gets no
                    // failure signal.
                    logE(
                        this,
                        "Error joining group from Events list",
                        it
                    )
                }))
    }

    private fun logGroupJoined(groupUuid: String) {
        val groupFeedEvent = ActionEventNameAndProperties.GroupJoined(
            groupUuid,
            RGJoinSource.EVENTS.source,
            groupName
        )
        eventLogger.logEventExternal(groupFeedEvent.name, groupFeedEvent.properties)
    }

    @SuppressLint("SimpleDateFormat")
    private fun mapEventsState(
        level: RunningGroupsAccessLevel,
        list: List<RunningGroupEvent>
    ): List<RunningGroupsEventItemState> {
        // Sorts ascending by start time; sortedBy is stable, so events with equal start times keep
        // the provider's order, and an empty list still yields a success with no items.
        return list.sortedBy { it.startDateLong }.map {
            RunningGroupsEventItemState(
                it.uuid.toString(),
                groupUuid = groupUuid,
                it.name,
                it.startDateLong,
                it.headerImgUrl,
                mapRsvpStatusToUserFacing(it.rsvpStatus, it.attendeesNum, it.maxCapacity),
                level
            )
        }
    }

    // A max capacity of 0 never counts as full
    private fun mapRsvpStatusToUserFacing(
        status: RunningGroupEventRsvpStatus,
        attendeesNum: Int,
        maxCapacity: Int
    ): RunningGroupsEventAttendingState {
        // ATTENDING or CONFIRMED wins over capacity. Otherwise FULL when attendeesNum reaches or exceeds
        // maxCapacity, e.g. 20 of 20 is FULL, 19 of 20 is OPEN, and 5 with capacity 0 is OPEN.
        return if (status == RunningGroupEventRsvpStatus.ATTENDING || status == RunningGroupEventRsvpStatus.CONFIRMED) RunningGroupsEventAttendingState.ATTENDING
        else if (maxCapacity == 0 || attendeesNum < maxCapacity) RunningGroupsEventAttendingState.OPEN
        else RunningGroupsEventAttendingState.FULL
    }

    private fun processViewEvent(event: RunningGroupEventListViewEvent) {
        // A repeated OnCreate starts another independent fetch, and both results are emitted.
        when (event) {
            is RunningGroupEventListViewEvent.OnCreate -> fetchEvents()
            is RunningGroupEventListViewEvent.EventCardClicked -> handleEventClick(event.eventUuid, event.groupsAccessLevel)
            is RunningGroupEventListViewEvent.JoinButtonClickedFromModal -> joinGroup(groupUuid)
        }
    }

    /**
     * Call once after creation; each extra call adds another subscription, so every view event
     * would be handled again.
     */
    fun init(viewEvents: Observable<RunningGroupEventListViewEvent>) {
        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it)
            },
            {
                // After an error the subscription has ended, so no further view events are
                // processed.
                logE(this, "Error in view event subscription")
            }
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite immediately disposes anything added later, so requests
        // started afterwards never deliver.
        disposables.dispose()
    }

}
