/*
 * Runs the cover-image step of drafting a running-group event. The view's events come in through
 * init and go to processViewEvent, which hands each one to a button handler, to the uploader, or
 * to the save step, and every result goes back out as a ViewModel event on the relay. imageState
 * is a local copy of the image state in the eventCreator draft. persistImageState updates both
 * copies, but an upload success only writes to the creator, so OnResume reads the creator again.
 * init must run before any other call, because imageState is lateinit.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CreateEventUploadCoverViewModel(
    private val logUtil: CreateEventUploadCoverLogUtil,
    private val imageUploader: RGImageUploader,
    private val eventCreator: RunningGroupsEventCreator
) : ViewModel() {
    companion object {
        val TAG = CreateEventUploadCoverViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * Reading this before init sets it throws UninitializedPropertyAccessException.
     */
    private lateinit var imageState: ImageUploadState

    /**
     * A PublishRelay only sends each event to the subscribers it has at that moment, so an event
     * sent before the view subscribes is lost, and errors never end it.
     */
    internal val viewModelEventRelay = PublishRelay.create<CreateEventUploadCoverViewModelEvent>()
    /**
     * This is the same relay object exposed as an Observable, so outside code can subscribe but
     * cannot call accept.
     */
    val events = viewModelEventRelay as Observable<CreateEventUploadCoverViewModelEvent>

    fun init(viewEvents: Observable<CreateEventUploadCoverViewEvent>) {
        imageState = eventCreator.draftedRunningGroupEvent?.imageState ?: ImageUploadState.NothingSelected
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it) },
            { LogUtil.e(TAG, "Error in view event subscription") }
        ))
        // Both subscriptions go into disposables, so onCleared ends the view stream and the
        // uploader stream together.
        processImageUploaderEvents()
    }

    private fun updateView(imageState: ImageUploadState) {
        // Every state turns into UpdateUI. For example, ImageReceived holds a URL string that is
        // parsed into a Uri, while NothingSelected sends null so the view shows no image.
        when (imageState) {
            is ImageUploadState.ImageSelected -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(imageState.imageUri))
            is ImageUploadState.ImageUploaded -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(imageState.imageUri))
            ImageUploadState.NothingSelected -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(null))
            is ImageUploadState.ImageReceived -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(Uri.parse(imageState.imageUrl)))
        }
    }

    private fun processViewEvent(event: CreateEventUploadCoverViewEvent) {
        when (event) {
            is CreateEventUploadCoverViewEvent.ViewCreated -> logUtil.logPageViewed()
            is CreateEventUploadCoverViewEvent.ButtonPressed -> {
                // buttonType is a raw string matched against the enum's button values, so "Upload"
                // goes to confirmButtonClicked, and a string that matches none of them does
                // nothing.
                when (event.buttonType) {
                    ButtonTypes.SELECT.button -> selectButtonClicked(event.buttonType)
                    ButtonTypes.EDIT.button -> editButtonClicked(event.buttonType)
                    ButtonTypes.CONFIRM.button -> confirmButtonClicked(event.buttonType)
                    ButtonTypes.SKIP.button -> skipButtonClicked(event.buttonType)
                }
            }
            is CreateEventUploadCoverViewEvent.SendImageToServer -> uploadImage(event.imageUri)
            is CreateEventUploadCoverViewEvent.ImageStateChanged -> persistImageState(event.imageUri)
            is CreateEventUploadCoverViewEvent.OnResume -> {
                // Re-read from the creator because an upload success saves ImageUploaded there
                // without updating imageState. With no draft, the screen falls back to
                // NothingSelected.
                imageState = eventCreator.draftedRunningGroupEvent?.imageState ?: ImageUploadState.NothingSelected
                updateView(imageState)
            }
        }
    }

    private fun uploadImage(imageUri: Uri?) {
        // A null Uri is ignored. The outcome does not come back from this call but arrives later
        // on the uploader's events observable.
        imageUri?.let { imageUploader.uploadSingleImage(it) }
    }

    private fun persistImageState(imageUri: Uri?) {
        val imageUploadState = if (imageUri != null) {
            ImageUploadState.ImageSelected(imageUri)
        } else {
            ImageUploadState.NothingSelected
        }

        // imageState and the view change only after the creator has saved the state. If the save
        // fails, both stay as they were and the error is only logged.
        disposables.add(eventCreator.addImageState(imageUploadState).subscribe(
            { imageState = imageUploadState
                updateView(imageUploadState)
            },
            { LogUtil.e(TAG, "Error saving image state") }
        ))
    }

    private fun processImageUploaderEvents() {
        // Observing on the main thread means the relay sends HandleSuccess and HandleError on the
        // main thread.
        val eventsObservable = imageUploader.getEventsObservable().observeOn(AndroidSchedulers.mainThread())
        // The success branch turns save errors into completion, so a failed save logs the error,
        // sends no HandleSuccess, and keeps the outer stream alive for later uploads.
        disposables.add(eventsObservable.flatMapCompletable { event ->
            when(event) {
                is RGImageUploader.UploaderEvents.SingleImageUploadSuccess -> {
                    eventCreator.addImageState(ImageUploadState.ImageUploaded(event.uri, event.pictureId))
                        .andThen(Completable.fromAction { viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.HandleSuccess) })
                        .doOnError { LogUtil.e(TAG, "Error saving image state") }
                        .onErrorComplete()
                }
                is RGImageUploader.UploaderEvents.ImageUploadFailure -> Completable.fromAction { viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.HandleError) }
                else -> Completable.complete()
            }
        }.subscribe(
            { },
            { LogUtil.e(TAG, "Error in image uploader event subscription") }
        ))
    }

    /**
     * OpenImagePicker(true) means an image is already selected or uploaded; any other state sends
     * false.
     */
    private fun selectButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        when (imageState) {
            is ImageUploadState.ImageSelected, is ImageUploadState.ImageUploaded -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(true))
            else -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(false))
        }
    }

    /**
     * This does the same as selectButtonClicked, apart from the button name it logs.
     */
    private fun editButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        when (imageState) {
            is ImageUploadState.ImageSelected, is ImageUploadState.ImageUploaded -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(true))
            else -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(false))
        }
    }

    private fun skipButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        // Only a selected image that has not been uploaded is cleared to NothingSelected before
        // SkipStep. If that save fails, SkipStep is never sent.
        when (imageState) {
            is ImageUploadState.ImageSelected ->  {
                disposables.add(eventCreator.addImageState(ImageUploadState.NothingSelected)
                    .subscribe(
                        { viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep) },
                        { LogUtil.e(CreateEventUploadCoverViewModel.TAG,
                            "Error saving image state") }
                    )
                )
            }
            else -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep)
        }
    }

    private fun confirmButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        // ImageSelected asks the view to begin the upload, ImageUploaded moves past the step with
        // nothing to upload, and NothingSelected or ImageReceived does nothing.
        when (imageState) {
            is ImageUploadState.ImageSelected -> {
                // An explicit cast is needed here, because imageState is a mutable property and
                // Kotlin will not smart-cast it.
                val imageUri = (imageState as ImageUploadState.ImageSelected).imageUri
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.BeginUpload(imageUri))
            }
            is ImageUploadState.ImageUploaded -> viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep)
            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * These are the button strings that processViewEvent compares against, and CONFIRM's value is
     * "Upload".
     */
    enum class ButtonTypes(val button: String) {
        EDIT("EditIcon"),
        SELECT("Select"),
        SKIP("Skip"),
        CONFIRM("Upload")
    }
}
