/*
 * Drives a running group's event list screen: view actions enter through init, processViewEvent
 * routes them, and results leave as ViewModel actions on the events stream. A fetch loads the
 * group's events on an IO thread, sorts them by start time and maps each one into a display state
 * with an attending label. Tapping a card opens details while the stored access level is not NONE;
 * otherwise the view is asked to show a join dialog. A successful join raises the level to MEMBER
 * and logs an analytics event. Every subscription goes into one CompositeDisposable, which is
 * released in onCleared.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.list

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.runninggroups.features.events.domain.EventAttendingState
import com.ixmevel.callevel.runninggroups.features.events.domain.EventItemState
import com.ixmevel.callevel.runninggroups.features.events.domain.EventRsvpStatus
import com.ixmevel.callevel.runninggroups.features.events.repository.EventProvider
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGJoinSource
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGManager
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EventListViewModel(
    private val groupUuid: String,
    private val groupName: String,
    private val eventsProvider: EventProvider,
    private var accessLevel: RGAccessLevel,
    private val groupsManager: RGManager,
    private val userId: String,
    private val eventLogger: EventLogger
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A publish relay delivers only to current subscribers and never terminates, so failures are
     * sent as OnFetchEventsError values rather than stream errors, and anything accepted before
     * the view subscribes to events is lost.
     */
    private val viewModelEventRelay: PublishRelay<EventListActions.ViewModel> = PublishRelay.create()
    /**
     * Exposes the relay as a plain Observable, so only this class can push actions.
     */
    val events: Observable<EventListActions.ViewModel> = viewModelEventRelay

    private fun fetchEvents() {
        // No observeOn is applied, so the success and error actions are emitted on the IO thread,
        // and subscribers that touch views have to switch threads themselves.
        disposables.add(eventsProvider.getEvents(groupUuid)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { events -> viewModelEventRelay.accept(EventListActions.ViewModel.OnFetchEventsSuccess(mapEventsState(accessLevel, events))) },
                { error ->
                    logE("Error pulling events list", error)
                    // The list is left unchanged on failure; the view gets only this bare signal,
                    // and the cause is only logged.
                    viewModelEventRelay.accept(EventListActions.ViewModel.OnFetchEventsError)
                })
        )
    }

    private fun handleEventClick(eventUuid: String, groupsAccessLevel: RGAccessLevel) {
        // The gate reads the mutable field, which joinGroup sets to MEMBER. The level forwarded to
        // the details screen is the one the card captured when the list was mapped.
        if (accessLevel != RGAccessLevel.NONE) {
            viewModelEventRelay.accept(EventListActions.ViewModel.OpenEventDetailsScreen(groupUuid, eventUuid, groupsAccessLevel))
        } else {
            viewModelEventRelay.accept(EventListActions.ViewModel.ShowJoinGroupDialog)
        }
    }

    private fun joinGroup(groupUuid: String) {
        // On failure this only logs, so no action reaches the view and the access level stays as
        // it was.
        disposables.add(groupsManager.joinGroup(userId, groupUuid)
            .subscribeOn(Schedulers.io())
            .subscribe({
                logD("Joined group successfully from Events list")
                // Updating the field lets later card taps pass the gate in handleEventClick
                // without a refetch. Items that were already mapped keep the level they were built
                // with.
                accessLevel = RGAccessLevel.MEMBER
                logGroupJoined(groupUuid, groupName)
                viewModelEventRelay.accept(EventListActions.ViewModel.JoinGroupSuccess)
            }, { error ->
                logE("Error joining group from Events list", error)
            }))
    }

    private fun logGroupJoined(groupUuid: String, groupName: String) {
        // Records the join with the EVENTS source, so analytics can tell it apart from joins made
        // elsewhere.
        val event = ActionEventNameAndProperties.GroupJoined(groupUuid, RGJoinSource.EVENTS.source, groupName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun mapEventsState(accessLevel: RGAccessLevel, events: List<Event>): List<EventItemState> {
        // Sorts ascending by start time; for example, starts of 300, 100 and 200 produce cards in
        // the order 100, 200, 300. Every card gets the access level in effect at fetch time.
        return events.sortedBy { event -> event.startDateLong }
            .map { event -> EventItemState(event.uuid.toString(), groupUuid, event.name, event.startDateLong,
                event.headerImgUrl, mapRsvpStatusToUserFacing(event.rsvpStatus, event.attendeesNum, event.maxCapacity), accessLevel) }
    }

    // A capacity of 0 means the event has no attendee limit
    private fun mapRsvpStatusToUserFacing(rsvpStatus: EventRsvpStatus, numAttendees: Int, maxCapacity: Int): EventAttendingState {
        // The user's own RSVP is checked first, so it wins over capacity. For example, with a
        // capacity of 20 and 20 attendees, CONFIRMED gives ATTENDING while any other status gives
        // FULL; 19 attendees gives OPEN.
        return if (rsvpStatus == EventRsvpStatus.ATTENDING || rsvpStatus == EventRsvpStatus.CONFIRMED) {
            EventAttendingState.ATTENDING
        } else if (maxCapacity != 0 && numAttendees >= maxCapacity) {
            EventAttendingState.FULL
        } else {
            EventAttendingState.OPEN
        }
    }

    private fun processViewEvent(event: EventListActions.View) {
        when (event) {
            is EventListActions.View.OnCreate -> fetchEvents()
            is EventListActions.View.EventCardClicked -> handleEventClick(event.eventUuid, event.groupsAccessLevel)
            is EventListActions.View.JoinButtonClickedFromModal -> joinGroup(groupUuid)
        }
    }

    fun init(viewEvents: Observable<EventListActions.View>) {
        // There is no scheduler here, so actions are processed on whatever thread the view emits
        // on.
        disposables.add(viewEvents
            .subscribe(
                { event -> processViewEvent(event) },
                { error -> logE("Error in view event subscription", error) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the view subscription, any in-flight fetch and any pending join, so no action is
        // pushed after the screen is gone.
        disposables.dispose()
    }

}
