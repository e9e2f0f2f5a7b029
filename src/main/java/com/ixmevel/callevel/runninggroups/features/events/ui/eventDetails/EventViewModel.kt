/*
 * Backs the event details screen. It turns actions arriving on the view's Observable into actions
 * pushed on a relay, loads and re-loads the event, changes the user's RSVP, deletes the event and
 * sends analytics along the way. init must be called to start handling view actions, and the
 * OnResume fetch fills the shared event, groupUuid and rsvpStatus fields that the later handlers
 * read. Every Rx subscription goes into one CompositeDisposable, which is cleared when the
 * ViewModel is cleared.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.eventDetails

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.runninggroups.features.events.domain.EventLevel
import com.ixmevel.callevel.runninggroups.features.events.domain.EventRsvpStatus
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTerrain
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTime
import com.ixmevel.callevel.runninggroups.features.events.repository.EventManager
import com.ixmevel.callevel.runninggroups.features.events.repository.EventProvider
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EventViewModel(
    private val userId: Long,
    private val eventProvider: EventProvider,
    private val eventManager: EventManager,
    private val eventLogger: EventLogger,
    private val accessLevel: RGAccessLevel
) : ViewModel() {
    /**
     * A PublishRelay only delivers to observers subscribed at that moment, so anything emitted
     * before the view subscribes is dropped. Exposing it as a plain Observable keeps outside code
     * from pushing into it.
     */
    private val viewModelEventRelay = PublishRelay.create<EventDetailsActions.ViewModel>()
    val viewModelEvents: Observable<EventDetailsActions.ViewModel> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    /**
     * Set only when a fetch succeeds. Edit, share and delete read it, so they throw if used before
     * the first successful load; the bottom sheet and RSVP changes do nothing until then.
     */
    private lateinit var event: Event

    /**
     * Stored at the start of every fetch, before the request runs, so it is set even when the
     * fetch fails. Delete and share read it, and lateinit throws if no OnResume has arrived yet.
     */
    private lateinit var groupUuid: String

    /**
     * Holds the RSVP state that handleRsvpButtonClick toggles from. It is overwritten by each
     * fetched event and by the status returned from a successful RSVP call.
     */
    private var rsvpStatus: EventRsvpStatus = EventRsvpStatus.NONE

    /**
     * Calling this twice adds a second subscription, so every view action would be handled twice.
     * After an error the view stream has ended: it is only logged, and later clicks go unhandled.
     */
    fun init(viewEvents: Observable<EventDetailsActions.View>) {
        val disposable =
            viewEvents
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { view -> processViewEvent(view) },
                    { logE("Error in view event subscription") }
                )

        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear disposes every pending fetch, RSVP and delete call and leaves the container
        // usable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * The parameter shadows the event field, which is why the edit branch uses this.event to pass
     * the loaded Event.
     */
    private fun processViewEvent(event: EventDetailsActions.View) {
        when (event) {
            is EventDetailsActions.View.OnResume -> {
                // This runs on every resume, so coming back to the screen fetches the details
                // again and logs another page view.
                fetchEventDetails(event.groupUuid, event.eventUuid)
                logViewEvent(event.groupUuid, event.eventUuid)
            }
            is EventDetailsActions.View.RsvpButtonClicked -> {
                handleRsvpButtonClick(event.groupUuid, event.eventUuid)
            }
            is EventDetailsActions.View.LeaveEventConfirmedClick -> {
                // Sends NONE directly instead of going through the toggle in
                // handleRsvpButtonClick. This is the second step after a LeaveEventConfirmation
                // prompt.
                updateRsvpStatusToEvent(event.groupUuid, event.eventUuid, EventRsvpStatus.NONE)
            }
            is EventDetailsActions.View.LocationCellClicked -> {
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.PromptForNavigationApp(event.address))
            }
            is EventDetailsActions.View.ContactCellClicked -> {
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.CopyEmailAddressToClipboard(event.email))
            }
            is EventDetailsActions.View.DeleteEventConfirmButtonClicked -> {
                deleteEvent()
            }
            is EventDetailsActions.View.DeleteEventCancelButtonClicked -> {
                logDeleteEvent("Cancel")
            }
            is EventDetailsActions.View.AttendeeListClicked -> {
                checkPermissionsToOpenAttendeeList(event.hasAttendees)
            }
            is EventDetailsActions.View.BottomSheetClicked -> {
                checkDataForBottomSheet()
            }
            is EventDetailsActions.View.DeleteEventBSItemClicked -> {
                logEventSettingsClick("Delete Event")
                // Only asks the view to show the confirmation. Deletion happens when
                // DeleteEventConfirmButtonClicked arrives.
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.DeleteEvent)
            }
            is EventDetailsActions.View.ShareEventBSItemClicked -> {
                handleEventShared()
            }
            is EventDetailsActions.View.EditEventBSItemClicked -> {
                logEventSettingsClick("Edit Event")
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.EditEvent(this.event))
            }
        }
    }

    private fun checkDataForBottomSheet() {
        // Before the first successful load nothing is emitted, so the click is ignored.
        if (!::event.isInitialized) return
        val bundle = Bundle()

        // check whether user has permission to open the bottom sheet
        val hasAccess = (accessLevel == RGAccessLevel.MANAGER || accessLevel == RGAccessLevel.ADMIN)

        // check whether event has started or not
        val hasStarted = getStartDate() < System.currentTimeMillis()

        bundle.putBoolean("isAdmin", hasAccess)
        bundle.putBoolean("hasStarted", hasStarted)

        val event = EventDetailsActions.ViewModel.OpenBottomSheet(bundle)
        viewModelEventRelay.accept(event)
    }

    private fun deleteEvent() {
        logDeleteEvent("Delete Event")
        // The deletion is logged before the request, so it is logged even when the request fails.
        // Either outcome is reported to the view on the relay.
        val disposable = eventManager.deleteEvent(groupUuid, getEventUuid())
                .subscribe({
                    logD("deleted the event successfully")
                    viewModelEventRelay.accept(EventDetailsActions.ViewModel.DeleteEventSuccess)
                }, { e ->
                    logE("failed to delete the event", e)
                    viewModelEventRelay.accept(EventDetailsActions.ViewModel.DeleteEventFailure)
                })
        disposables.add(disposable)
    }

    private fun getEventUuid() = event.uuid.toString()

    private fun getEventName() = event.name

    private fun getGroupName() = event.groupName

    private fun getStartDate() = event.startDateLong

    private fun handleEventShared() {
        val eventUuid = getEventUuid()
        val eventName = getEventName()
        val eventLog = ActionEventNameAndProperties.RunningGroupEventPageShareButtonPressed(
            eventUuid, eventName
        )
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
        // getEventUuid and getEventName are called again here and return the same values that were
        // logged above.
        viewModelEventRelay.accept(EventDetailsActions.ViewModel.ShareEvent(groupUuid, getEventUuid(), getEventName()))
    }

    private fun checkPermissionsToOpenAttendeeList(hasAttendees: Boolean) {
        // Both a manager or admin role and a non-empty list are required. Otherwise nothing is
        // logged and nothing is emitted.
        if((accessLevel == RGAccessLevel.ADMIN || accessLevel == RGAccessLevel.MANAGER) && hasAttendees) {
            val eventLog =
                ActionEventNameAndProperties.PublicRunningGroupEventAttendingList("Members")
            eventLogger.logEventExternal(eventLog.name, eventLog.properties)
            viewModelEventRelay.accept(EventDetailsActions.ViewModel.HasAccessToAttendeeList)
        }
    }

    private fun handleRsvpButtonClick(groupUuid: String, eventUuid: String) {
        // checks for all the configurations of rsvp status and accordingly updates the status to event after clicking the
        // rsvp button according to provided config.
        val updatedRsvpStatus = when (rsvpStatus) {
            EventRsvpStatus.NONE -> EventRsvpStatus.ATTENDING
            EventRsvpStatus.INTERESTED -> EventRsvpStatus.NONE
            EventRsvpStatus.ATTENDING -> EventRsvpStatus.NONE
            EventRsvpStatus.NOT_ATTENDING -> {EventRsvpStatus.ATTENDING}
            EventRsvpStatus.CONFIRMED -> EventRsvpStatus.NONE
        }
        if (updatedRsvpStatus == EventRsvpStatus.NONE) {
            viewModelEventRelay.accept(EventDetailsActions.ViewModel.LeaveEventConfirmation)
        } else {
            updateRsvpStatusToEvent(groupUuid, eventUuid, updatedRsvpStatus)
        }
    }

    private fun updateRsvpStatusToEvent(groupUuid: String, eventUuid: String, updatedRsvpStatus: EventRsvpStatus) {
        // Returns silently before the event is loaded, because the analytics calls below need its
        // group name.
        if (!::event.isInitialized) return
        // ATTENDING and CONFIRMED count as joining, and anything else counts as leaving. This is
        // logged before the network call, so it is recorded even if the call fails.
        if(updatedRsvpStatus == EventRsvpStatus.ATTENDING || updatedRsvpStatus == EventRsvpStatus.CONFIRMED) {
            logEventJoined(groupUuid, eventUuid, getGroupName())
        } else {
            logEventLeft(groupUuid, eventUuid, getGroupName())
        }
        // The rsvpToEvent result is stored first, then the details are re-fetched and mapped. The
        // event field is not replaced by this re-fetch, and rsvpStatus keeps the new value even if
        // the re-fetch fails.
        val disposable = eventManager.rsvpToEvent(userId, groupUuid, eventUuid, updatedRsvpStatus)
            .doOnSuccess { status ->
                rsvpStatus = status
            }.flatMap {
                // fetch the latest event details as soon as rsvp status is updated for the event.
                eventProvider.getEventDetails(groupUuid, eventUuid)
            }.map(::mapEventViewState)
            .subscribe({ state ->
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.EventStatusUpdated(state))
            }, { e ->
                viewModelEventRelay.accept(EventDetailsActions.ViewModel.EventStatusUpdateFailure)
                // A failure in either the RSVP call or the re-fetch produces one
                // EventStatusUpdateFailure.
                logE("Error in updating the event rsvp status subscription", e)
            })
        disposables.add(disposable)
    }

    private fun fetchEventDetails(groupUuid: String, eventUuid: String) {
        this.groupUuid = groupUuid

        val disposable = eventProvider.getEventDetails(groupUuid, eventUuid)
            .doOnSuccess {
                rsvpStatus = it.rsvpStatus
                event = it
            }
            .subscribe(
                {
                    viewModelEventRelay.accept(EventDetailsActions.ViewModel.FetchedEventViewState(mapEventViewState(it)))
                },
                { e ->
                    viewModelEventRelay.accept(EventDetailsActions.ViewModel.FetchEventFailure)
                    logE("Error in fetching event details subscription", e)
                }
            )

        disposables.add(disposable)
    }

    /**
     * A level or terrain of NONE or null gives a null resource id. A maxCapacity of 0 means
     * capacityFull is always false, while a max of 20 with 20 attendees gives true. isAdmin uses
     * the same manager-or-admin check as the bottom sheet.
     */
    private fun mapEventViewState(event: Event): EventViewState =
        EventViewState(
            title = event.name,
            groupName = event.groupName,
            dateAndTime = EventTime.getRgEventTime(event.startDateLong, event.endDateLong),
            location = event.location,
            headerImgUrl = event.headerImgUrl,
            groupLogo = event.groupLogo,
            description = event.description,
            email = event.email,
            levelResId = if (event.level != EventLevel.NONE) event.level?.levelUiStringId else null,
            terrainResId = if (event.terrain != EventTerrain.NONE) event.terrain?.eventTerrainUiString else null,
            mainActivityResId = event.activityType.activityUiStringId,
            mainActivityIconResId = event.activityType.iconResId,
            attendeesNum = event.attendeesNum,
            attendeesImgUrls = event.attendeesImgUrls,
            hasJoined = event.rsvpStatus.hasJoined(),
            capacityFull = event.maxCapacity != 0 && event.attendeesNum >= event.maxCapacity,
            isAdmin = (accessLevel == RGAccessLevel.ADMIN || accessLevel == RGAccessLevel.MANAGER)
        )

    /**
     * Each log helper builds a named analytics event and passes its name and properties to the
     * external logger.
     */
    private fun logEventJoined(groupUuid: String, eventUuid: String, groupName: String) {
        val eventLog = ActionEventNameAndProperties.EventJoined(
            groupUuid, eventUuid, groupName
        )
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
    }

    private fun logEventLeft(groupUuid: String, eventUuid: String, groupName: String) {
        val eventLog = ActionEventNameAndProperties.EventLeft(
            groupUuid, eventUuid, groupName
        )
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
    }

    /**
     * LOG_LOCATION is sent as the location property of every page-view event.
     */
    private fun logViewEvent(groupUuid: String, eventUuid: String) {
        val eventLog = ViewEventNameAndProperties.EventPageViewed(
            LOG_LOCATION,
            eventUuid,
            groupUuid,
        )
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
    }

    /**
     * buttonName tells apart the confirm path ("Delete Event") and the cancel path ("Cancel") of
     * the delete modal.
     */
    private fun logDeleteEvent(buttonName: String) {
        val eventLog = ActionEventNameAndProperties.ConfirmDeleteEventModalButtonPressed(buttonName)
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
    }

    /**
     * Called with "Delete Event" or "Edit Event" when those bottom sheet items are tapped. Share
     * logs its own event instead.
     */
    private fun logEventSettingsClick(buttonName: String) {
        val eventLog = ActionEventNameAndProperties.EventSettingsButtonPressed(buttonName)
        eventLogger.logEventExternal(eventLog.name, eventLog.properties)
    }
    companion object {
        private const val LOG_LOCATION = "Groups Sub-Tab"
    }
}
