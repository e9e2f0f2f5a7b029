/*
 * Drives the event preview screen by dispatching view actions received through init and pushing
 * results out as ViewModel actions on a relay the screen observes. On resume it rebuilds the
 * preview state from the drafted event and logs a page view. On confirm it creates the event and
 * then clears the draft. On change it emits the group metadata needed to go back to editing. All
 * Rx subscriptions share one CompositeDisposable, which is cleared when the view model is cleared.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.create.previewScreen

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.events.domain.EventLevel
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTerrain
import com.ixmevel.callevel.runninggroups.features.events.domain.EventTime
import com.ixmevel.callevel.runninggroups.features.events.ui.create.EventPreviewViewState
import com.ixmevel.callevel.runninggroups.features.events.ui.create.creatorTool.EventCreator
import com.ixmevel.callevel.runninggroups.features.groups.helper.RGImageUploadState
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CreateEventPreviewViewModel(
    private val eventCreator: EventCreator,
    private val logger: EventLogger
) : ViewModel() {
    /**
     * Last preview state built on resume; stays null until a drafted event is found.
     */
    private var state: EventPreviewViewState? = null
    /**
     * A PublishRelay delivers only to current subscribers and never terminates, so events emitted
     * before the screen subscribes are not replayed.
     */
    private val viewModelEventRelay = PublishRelay.create<CreateEventPreviewActions.ViewModel>()
    val viewModelEvents: Observable<CreateEventPreviewActions.ViewModel> = viewModelEventRelay
    private val disposables = CompositeDisposable()

    /**
     * Clearing disposes every subscription, so an event creation still in flight is cancelled and
     * emits nothing.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun changesNeededClicked() {
        // When no group metadata is available, nothing is emitted and the click has no effect.
        eventCreator.getGroupMetadata()?.let { groupMetadata ->
            viewModelEventRelay.accept(
                CreateEventPreviewActions.ViewModel.ChangesNeeded(
                    groupUuid = groupMetadata.groupUuid,
                    groupName = groupMetadata.groupName,
                    groupLogo = groupMetadata.groupLogo
                )
            )
        }
    }

    private fun createNewEvent(groupUuid: String) {
        // Without a drafted DTO nothing is sent and the screen receives no event.
        val draftedEventDto = eventCreator.getDraftedEventDto() ?: return
        val eventCreationCompletable = eventCreator.createEvent(groupUuid, draftedEventDto)
        val clearStorage = eventCreator.clearDraft()

        // The draft is cleared only after creation completes, and CreatedEvent is emitted only
        // after both succeed; a failure in either step skips CreatedEvent and emits
        // ShowErrorDialog instead.
        val disposable: Disposable = eventCreationCompletable
            .andThen(clearStorage)
            .doOnComplete {
                viewModelEventRelay.accept(CreateEventPreviewActions.ViewModel.CreatedEvent(groupUuid))
            }.subscribe(
                { logD(this, "Create Event successfully") },
                {
                    logE(this, "Create Event failed", it)
                    viewModelEventRelay.accept(CreateEventPreviewActions.ViewModel.ShowErrorDialog)
                }
            )
        disposables.add(disposable)
    }

    private fun fetchEventDetails() {
        // When there is no drafted event, no new state is emitted and the stored state is left
        // unchanged.
        eventCreator.getDraftedEvent()?.let { draftedEvent ->
            val state = EventPreviewViewState(
                eventName = draftedEvent.eventName,
                time = EventTime.getRgEventTime(
                    draftedEvent.startTime,
                    draftedEvent.endTime
                ),
                location = draftedEvent.location,
                level = EventLevel.entries.filter { it != EventLevel.NONE }.find { it.serverVal == draftedEvent.level },
                terrain = EventTerrain.entries.filter { it != EventTerrain.NONE }.find { it.serverVal == draftedEvent.terrain },
                activity = draftedEvent.activity,
                hostGroupName = eventCreator.getGroupMetadata()?.groupName ?: "",
                hostGroupImageUrl = eventCreator.getGroupMetadata()?.groupLogo,
                contactEmail = draftedEvent.email,
                description = draftedEvent.description,
                image = (draftedEvent.imageState as? RGImageUploadState.ImageUploaded)?.imageUri?.let { uri ->
                    EventPreviewViewState.Image.Uri(uri)
                } ?: run {
                    // Any image state other than an uploaded image, including an uploaded one with
                    // a null URI, shows no image.
                    EventPreviewViewState.Image.None
                }
            )
            this.state = state
            viewModelEventRelay.accept(CreateEventPreviewActions.ViewModel.FetchedViewState(state))
        }
    }

    private fun logViewEvent() {
        ViewEventNameAndProperties.PreviewEventPageViewed().let { eventNameAndProperties ->
            logger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.getProperties())
        }
    }

    private fun processViewEvent(event: CreateEventPreviewActions.View) {
        when(event) {
            is CreateEventPreviewActions.View.ConfirmButtonClicked -> {
                // An empty group UUID is passed when metadata is missing, and creation still
                // proceeds if a draft exists.
                createNewEvent(groupUuid = eventCreator.getGroupMetadata()?.groupUuid ?: "")
            }
            is CreateEventPreviewActions.View.ChangeButtonClicked -> {
                changesNeededClicked()
            }
            is CreateEventPreviewActions.View.OnResume -> {
                fetchEventDetails()

                // The page view is logged on every resume, even when no draft was found.
                logViewEvent()
            }
        }
    }

    /**
     * View actions have no effect until this is called; an error on the view stream is only logged
     * and ends that subscription.
     */
    fun init(viewEvents: Observable<CreateEventPreviewActions.View>) {
        val disposable = viewEvents
            .subscribe(
                { processViewEvent(it) },
                { logE(this, "Error in view event subscription", it) }
            )
        disposables.add(disposable)
    }
}
