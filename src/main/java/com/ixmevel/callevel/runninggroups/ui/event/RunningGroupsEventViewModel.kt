/*
 * Drives a running-group event detail screen: it turns a stream of view events into provider and
 * manager calls, analytics logs, and view-model events published on one relay. An OnResume fetch
 * stores the group id, the loaded event and its RSVP status. Most later handlers read those
 * fields, so that fetch has to succeed before RSVP, share, edit, delete or bottom-sheet actions
 * run. RSVP changes go to the manager and are followed by a fresh fetch. The admin and manager
 * access levels unlock the attendee list and set the admin flag in the view state and bottom
 * sheet.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEventRsvpStatus
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventManager
import com.ixmevel.callevel.runningGroups.service.RunningGroupsEventProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * userId is sent only with RSVP requests; accessLevel is fixed for the view model's life and is
 * the only input to every admin check here.
 */
class RunningGroupsEventViewModel(private val userId: Long,
                                  private val eventProvider: RunningGroupsEventProvider,
                                  private val eventManager: RunningGroupsEventManager,
                                  private val eventLogger: EventLogger,
                                  private val accessLevel: RunningGroupsAccessLevel): ViewModel() {
    companion object {
        /**
         * Tag passed to every LogUtil call in this class.
         */
        val TAG = RunningGroupsEventViewModel::class.java.simpleName
    }

    /**
     * Set on each OnResume before the fetch starts, and read by deleteEvent and handleEventShared;
     * being lateinit, reading it before any OnResume throws.
     */
    private lateinit var groupUuid: String
    /**
     * Assigned only when a details fetch from OnResume succeeds; the getters below read through
     * it, so any handler using them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var rgEvent: RunningGroupEvent
    private val eventName: String get() = rgEvent.name
    private val eventUuid: String get() = rgEvent.uuid.toString()
    private val groupName: String get() = rgEvent.groupName
    /**
     * Compared with System.currentTimeMillis, so it is taken as epoch milliseconds.
     */
    private val startDate: Long get() = rgEvent.startDateLong

    /**
     * A PublishRelay keeps no history, so a subscriber to viewModelEvents only sees events sent
     * after it subscribes; the relay itself never emits an error or completes.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupsEventViewModelEvent>()
    val viewModelEvents: Observable<RunningGroupsEventViewModelEvent> = viewModelEventRelay
    private val disposables = CompositeDisposable()
    /**
     * Starts at NONE and is replaced by each successful details fetch and each successful RSVP
     * answer; handleRsvpButtonClick decides the next status from it.
     */
    private var rsvpStatus = RunningGroupEventRsvpStatus.NONE

     fun init(viewEvents: Observable<RunningGroupsEventViewEvent>) {
        // Subscribed at once, on the caller's thread: the screen's first OnResume comes from a
        // lifecycle subject that replays nothing, so an io-thread subscription made later lost it
        // and the page never loaded. Relay events can still come off the main thread (the
        // provider's answers), so consumers switch threads themselves.
        disposables.add(viewEvents.subscribe({ viewEvent ->
            processViewEvent(viewEvent)
        }, {
            // An error ends this subscription, so no later view event is processed.
            LogUtil.e(TAG, "Error in view event subscription")
        }))
    }

    private fun processViewEvent(viewEvent: RunningGroupsEventViewEvent) {
        when (viewEvent) {
            is RunningGroupsEventViewEvent.OnResume -> {
                fetchEventDetails(viewEvent.groupUuid, viewEvent.eventUuid)
                // Logging the page view does not wait for the fetch, so it is recorded even when
                // the fetch fails.
                logViewEvent(viewEvent.groupUuid, viewEvent.eventUuid)
            }
            is RunningGroupsEventViewEvent.RsvpButtonClicked -> {
                handleRsvpButtonClick(viewEvent.groupUuid, viewEvent.eventUuid)
            }
            is RunningGroupsEventViewEvent.LeaveEventConfirmedClick -> {
                // Second half of the leave flow: handleRsvpButtonClick only emits
                // LeaveEventConfirmation, and the NONE request is sent when this confirmation
                // click arrives.
                updateRsvpStatusToEvent(viewEvent.groupUuid, viewEvent.eventUuid,  RunningGroupEventRsvpStatus.NONE)
            }
            is RunningGroupsEventViewEvent.LocationCellClicked -> {
                viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.PromptForNavigationApp(viewEvent.address))
            }
            is RunningGroupsEventViewEvent.ContactCellClicked -> {
                viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.CopyEmailAddressToClipboard(viewEvent.email))
            }
            is RunningGroupsEventViewEvent.DeleteEventConfirmButtonClicked -> {
                // Deletion happens only here; DeleteEventBSItemClicked only logs the click and
                // emits DeleteEvent.
                deleteEvent()
            }
            is RunningGroupsEventViewEvent.DeleteEventCancelButtonClicked -> {
                logDeleteEvent("Cancel")
            }
            is RunningGroupsEventViewEvent.AttendeeListClicked -> {
                checkPermissionsToOpenAttendeeList(viewEvent.hasAttendees)
            }
            is RunningGroupsEventViewEvent.BottomSheetClicked -> {
                checkDataForBottomSheet()
            }
            is RunningGroupsEventViewEvent.DeleteEventBSItemClicked -> {
                logEventSettingsClick("Delete Event")
                viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.DeleteEvent)
            }
            is RunningGroupsEventViewEvent.ShareEventBSItemClicked -> {
                handleEventShared()
            }
            is RunningGroupsEventViewEvent.EditEventBSItemClicked -> {
                logEventSettingsClick("Edit Event")
                // Passes the event from the last successful OnResume fetch; an RSVP refetch does
                // not replace it.
                viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.EditEvent(rgEvent))
            }
        }
    }

    private fun fetchEventDetails(groupUuid: String, eventUuid: String) {
        this.groupUuid = groupUuid

        // doOnSuccess stores the event and status before the subscriber maps it, so the fields are
        // set when FetchedEventViewState reaches the view. On error only FetchEventFailure is sent
        // and any earlier event is kept.
        disposables.add(eventProvider.getEventDetails(groupUuid, eventUuid)
                .doOnSuccess { rgEvent ->
                    rsvpStatus = rgEvent.rsvpStatus
                    this.rgEvent = rgEvent
                }
                .subscribe(
                { rgEvent ->
                    val viewState = mapEventViewState(rgEvent)
                    viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.FetchedEventViewState(viewState))
                },
                { error ->
                    viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.FetchEventFailure)
                    LogUtil.e(TAG, "Error in fetching event details subscription", error)
                }
            )
        )
    }

    /**
     * A NONE or null level or terrain gives a null string id, and a maxCapacity of 0 is treated as
     * unlimited: capacity 20 with 20 attendees is full, while capacity 0 with 50 attendees is not.
     */
    @SuppressLint("SimpleDateFormat")
    private fun mapEventViewState(event: RunningGroupEvent): RunningGroupsEventViewState {
        return RunningGroupsEventViewState(
            name = event.name,
            groupName = event.groupName,
            eventTime = RunningGroupsEventTime.getRgEventTime(event.startDateLong, event.endDateLong),
            location = event.location,
            headerImgUrl = event.headerImgUrl,
            groupLogo = event.groupLogo,
            description = event.description,
            email = event.email,
            levelUiStringId = if (event.level != RunningGroupsEventLevel.NONE) event.level?.levelUiStringId else null,
            terrainUiStringId = if (event.terrain != RunningGroupsEventTerrain.NONE) event.terrain?.eventTerrainUiString else null,
            activityTypeUiStringId = event.activityType.activityUiStringId,
            activityTypeIconId = event.activityType.iconResId,
            attendeesNum = event.attendeesNum,
            attendeesImgUrls = event.attendeesImgUrls,
            hasJoined = event.rsvpStatus.hasJoined(),
            isFull = event.maxCapacity != 0 && event.attendeesNum >= event.maxCapacity,
            isAdmin = accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER
        )
    }

    private fun handleRsvpButtonClick(groupUuid: String, eventUuid: String) {
        // Members who have joined are asked to confirm before leaving
        val rsvpStatus = when (this.rsvpStatus) {
            // Example: NOT_ATTENDING or INTERESTED becomes ATTENDING and is sent at once;
            // CONFIRMED becomes NONE, which only asks for confirmation.
            RunningGroupEventRsvpStatus.NONE,
            RunningGroupEventRsvpStatus.NOT_ATTENDING,
            RunningGroupEventRsvpStatus.INTERESTED -> RunningGroupEventRsvpStatus.ATTENDING
            RunningGroupEventRsvpStatus.ATTENDING,
            RunningGroupEventRsvpStatus.CONFIRMED -> RunningGroupEventRsvpStatus.NONE
        }
        // NONE here means the user is leaving, so no request is made yet.
        if(rsvpStatus == RunningGroupEventRsvpStatus.NONE){
            viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.LeaveEventConfirmation)
        } else {
            updateRsvpStatusToEvent(groupUuid, eventUuid, rsvpStatus)
        }
    }

    private fun updateRsvpStatusToEvent(groupUuid: String, eventUuid: String,  rsvpStatus: RunningGroupEventRsvpStatus) {
        // Analytics go out before the request, whatever its result. groupName reads the loaded
        // event, so this path also needs a prior successful fetch. NOT_ATTENDING and INTERESTED
        // are logged as a leave.
        if (rsvpStatus == RunningGroupEventRsvpStatus.ATTENDING || rsvpStatus == RunningGroupEventRsvpStatus.CONFIRMED) {
            logEventJoined(groupUuid, eventUuid, groupName)
        } else {
            logEventLeft(groupUuid, eventUuid, groupName)
        }
        // doOnSuccess runs only when the RSVP call succeeds. After the RSVP call, the details are fetched again so that
        // attendee counts and status come from the server.
        disposables.add(eventManager.rsvpToEvent(userId, groupUuid, eventUuid, rsvpStatus)
                .doOnSuccess { rsvpStatusFromServer ->
                    this.rsvpStatus = rsvpStatusFromServer
                }.flatMap { eventProvider.getEventDetails(groupUuid, eventUuid) }
                .map { mapEventViewState(it) }
                .subscribe(
                { viewState ->
                    viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.EventStatusUpdated(viewState))
                },
                { error ->
                    viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.EventStatusUpdateFailure)
                    LogUtil.e(TAG, "Error in updating the event rsvp status subscription", error)
                }
            )
        )
    }

    private fun logEventJoined(groupUuid: String, eventUuid: String, groupName: String) {
        val event = ActionEventNameAndProperties.EventJoined(groupUuid, eventUuid, groupName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logEventLeft(groupUuid: String, eventUuid: String, groupName: String) {
        val event = ActionEventNameAndProperties.EventLeft(groupUuid, eventUuid, groupName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logViewEvent(groupUuid: String, eventUuid: String) {
        // The source label is fixed, so every page view is logged with the same one.
        val viewEvent = ViewEventNameAndProperties.EventPageViewed("Groups Sub-Tab", eventUuid, groupUuid)
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    private fun logDeleteEvent(label:String) {
        val event = ActionEventNameAndProperties.ConfirmDeleteEventModalButtonPressed(label)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun checkPermissionsToOpenAttendeeList(hasAttendees: Boolean) {
        // Without admin or manager access, or with no attendees, nothing is logged or sent, so the
        // tap does nothing.
        if ((accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER) && hasAttendees) {
            val event = ActionEventNameAndProperties.PublicRunningGroupEventAttendingList("Members")
            eventLogger.logEventExternal(event.name, event.properties)
            viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.HasAccessToAttendeeList)
        }
    }

    private fun checkDataForBottomSheet() {
        //Check if the user has admin privilege
        val isAdmin = accessLevel == RunningGroupsAccessLevel.MANAGER || accessLevel == RunningGroupsAccessLevel.ADMIN

        //Check if the event has already started
        val hasStarted = startDate < System.currentTimeMillis()
       // The bottom sheet gets only these two flags under these keys. hasStarted uses a strict
       // comparison: an event starting exactly now counts as not started, while one that started
       // 1000 ms ago counts as started.
       val eventData = Bundle().apply {
           putBoolean("isAdmin", isAdmin)
           putBoolean("hasStarted", hasStarted)
        }
        viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.OpenBottomSheet(eventData))
    }

    private fun logEventSettingsClick(label:String) {
        val event = ActionEventNameAndProperties.EventSettingsButtonPressed(label)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun deleteEvent() {
        // The confirm press is logged before the call, so it is recorded even if deletion fails.
        logDeleteEvent("Delete Event")
        // groupUuid comes from the last OnResume and eventUuid from the loaded event, so both must
        // already be set.
        disposables.add(eventManager.deleteEvent(groupUuid, eventUuid)
                .subscribe ({
                    LogUtil.d(TAG, "deleted the event successfully")
                    viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.DeleteEventSuccess)
                }, {
                    error ->
                    LogUtil.e(TAG, "failed to delete the event - ${error.message}" )
                    // Only an error whose message is exactly "timeout" is reported as a connection
                    // problem; any other message, including null, is reported as a server error.
                    if(error.message == "timeout") {
                        viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.DeleteEventFailure(DeleteEventErrors.INTERNET))
                    } else {
                        viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.DeleteEventFailure(DeleteEventErrors.SERVER))
                    }

                })
        )
    }

    private fun handleEventShared() {
        // Reads eventUuid and eventName from the loaded event, so a share before the first
        // successful fetch throws.
        val shareEvent = ActionEventNameAndProperties.RunningGroupEventPageShareButtonPressed(eventUuid, eventName)
        eventLogger.logEventExternal(shareEvent.name, shareEvent.properties)
        viewModelEventRelay.accept(RunningGroupsEventViewModelEvent.ShareEvent(groupUuid, eventUuid, eventName))
    }
}
