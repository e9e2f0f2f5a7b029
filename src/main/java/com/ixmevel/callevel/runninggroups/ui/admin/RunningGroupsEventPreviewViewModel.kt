/*
 * Runs the admin preview screen for a drafted running-group event. View events from the stream
 * given to init are routed through processViewEvent, and results go back to the view as
 * RunningGroupsEventPreviewViewModelEvent values on viewModelEvents. OnResume rebuilds the view
 * state from the creator's draft and logs a page view, confirm submits and then clears the draft,
 * and change emits the group's identity. Every subscription shares one CompositeDisposable, and
 * nothing is processed until init is called.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTime
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class RunningGroupsEventPreviewViewModel(
    private val eventCreator: RunningGroupsEventCreator,
    private val logger: EventLogger
) : ViewModel() {

    /**
     * Holds the latest view state built by fetchEventDetails.
     */
    private var state: RunningGroupsEventPreviewViewState? = null

    /**
     * A relay never emits terminal events, so errors cannot end it, and a subscriber that joins
     * late misses events sent earlier.
     */
    private val viewModelEventRelay = PublishRelay.create<RunningGroupsEventPreviewViewModelEvent>()
    val viewModelEvents: Observable<RunningGroupsEventPreviewViewModelEvent> = viewModelEventRelay
    private val disposables = CompositeDisposable()

    private fun changesNeededClicked() {
        // Nothing is emitted when the creator has no group metadata.
        eventCreator.groupMetadata?.let {
            viewModelEventRelay.accept(
                RunningGroupsEventPreviewViewModelEvent.ChangesNeeded(it.groupUuid, it.groupName, it.groupLogo)
            )
        }
    }

    private fun createNewEvent(runningGroupUuid: String) {
        // No request is made without a drafted DTO. The draft is cleared only after createEvent
        // completes, and CreatedEvent fires only after both complete, so a failure in either step
        // is just logged.
        eventCreator.draftedRunningGroupEventDto?.let { createEventDetails ->
            val operation = eventCreator.createEvent(runningGroupUuid, createEventDetails)
                .andThen(eventCreator.clearDraft())
                .doOnComplete {
                    viewModelEventRelay.accept(RunningGroupsEventPreviewViewModelEvent.CreatedEvent(runningGroupUuid))
                }
            disposables.add(
                operation
                    .subscribe({
                        LogUtil.d(TAG, "Create Event successfully")
                    }, {
                        LogUtil.e(TAG, "Create Event fail ", it)
                    })
            )
        }
    }

    private fun fetchEventDetails() {
        eventCreator.draftedRunningGroupEvent?.let { rgEvent ->
            val newState = RunningGroupsEventPreviewViewState(
                name = rgEvent.eventName,
                eventTime = RunningGroupsEventTime.getRgEventTime(rgEvent.startTime, rgEvent.endTime),
                location = rgEvent.location,
                level = RunningGroupsEventLevel.values().filter { it != RunningGroupsEventLevel.NONE }.firstOrNull { it.serverVal == rgEvent.level },
                terrain = RunningGroupsEventTerrain.values().filter { it != RunningGroupsEventTerrain.NONE }.firstOrNull { it.serverVal == rgEvent.terrain },
                activityType = rgEvent.activity,
                email = rgEvent.email,
                hostName = eventCreator.groupMetadata?.groupName ?: "",
                hostLogo = eventCreator.groupMetadata?.groupLogo,
                description = rgEvent.description,
                headerImg = rgEvent.imageState.let {
                    // Only an uploaded image yields a header, and any other upload state shows
                    // none.
                    when (it) {
                        is ImageUploadState.ImageUploaded -> RunningGroupsEventPreviewViewState.Image.Uri(it.imageUri)
                        else -> RunningGroupsEventPreviewViewState.Image.None
                    }
                }
            )
            state = newState
            // This runs on every OnResume, so the view re-renders from the current draft each
            // time.
            viewModelEventRelay.accept(RunningGroupsEventPreviewViewModelEvent.FetchedViewState(newState))
        }
    }

    private fun logViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.PreviewEventPageViewed()
        logger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(viewEvent: RunningGroupsEventPreviewViewEvent) {
        when (viewEvent) {
            is RunningGroupsEventPreviewViewEvent.OnResume -> {
                fetchEventDetails()
                logViewEvent()
            }
            is RunningGroupsEventPreviewViewEvent.ConfirmButtonClicked -> {
                // With no group metadata, an empty uuid is passed to createEvent.
                createNewEvent(eventCreator.groupMetadata?.groupUuid ?: "")
            }
            is RunningGroupsEventPreviewViewEvent.ChangeButtonClicked -> {
                changesNeededClicked()
            }
        }
    }

    fun init(
        viewEvents: Observable<RunningGroupsEventPreviewViewEvent>
    ) {
        // Each call adds another subscription. The error callback ends that subscription, so later
        // view events are dropped.
        disposables.add(
            viewEvents
                .subscribe({
                    processViewEvent(it)
                }, {
                    LogUtil.e(TAG, "Error in view event subscription")
                })
        )
    }

    override fun onCleared() {
        // Disposing also cancels an in-flight create, so its CreatedEvent is never sent.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        internal val TAG = RunningGroupsEventPreviewViewModel::class.java.simpleName
    }
}
