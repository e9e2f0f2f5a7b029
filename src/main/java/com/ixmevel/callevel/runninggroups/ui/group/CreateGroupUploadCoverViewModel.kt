/*
 * Turns the group-cover upload screen's view events into analytics and outgoing events.
 * processViewEvent logs page views, keeps the latest photo Uri, and routes each button string to a
 * handler that logs the press and then pushes one event onto the relay exposed as events. The view
 * subscription stays in disposables until onCleared.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

@Suppress("TooManyFunctions")
class CreateGroupUploadCoverViewModel(
    private val logUtil: CreateGroupUploadCoverLogUtil
): ViewModel() {

    enum class ButtonTypes(val button: String) {
        EDIT("EditIcon"),
        SELECT("Select"),
        SKIP("Skip"),
        UPLOAD("Upload")
    }

    companion object {
        internal val TAG = CreateGroupUploadCoverViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()

    /**
     * PublishRelay replays nothing, so events accepted before the screen subscribes to events are
     * dropped; it also never terminates with an error.
     */
    private val viewModelEventRelay: PublishRelay<CreateGroupUploadCoverViewModelEvent> = PublishRelay.create()
    /**
     * Latest Uri from PhotoChanged; it stays null until one arrives and goes back to null if
     * PhotoChanged carries null.
     */
    private var imageUri: Uri? = null

    val events: Observable<CreateGroupUploadCoverViewModelEvent> = viewModelEventRelay

    private fun editButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(CreateGroupUploadCoverViewModelEvent.OpenImagePicker(imageUri))
    }

    fun init(
        viewEvents: Observable<CreateGroupUploadCoverViewEvent>
    ) {
        // Calling init twice adds a second subscription, so each view event is handled twice.
        // After an error the stream ends and later view events are not processed.
        viewEvents.subscribe({ event ->
            processViewEvent(event)
        }, {
            LogUtil.e(TAG, "Error in view event subscription")
        }).also { disposables.add(it) }
    }

    private fun processViewEvent(viewEvent: CreateGroupUploadCoverViewEvent) {
        when (viewEvent) {
            is CreateGroupUploadCoverViewEvent.ViewCreated -> logUtil.logPageViewed()
            is CreateGroupUploadCoverViewEvent.ButtonPressed -> {
                // Matches the raw string against the ButtonTypes values; any other string falls
                // through without logging or emitting.
                when (viewEvent.buttonType) {
                    ButtonTypes.SELECT.button -> selectButtonClicked(viewEvent.buttonType)
                    ButtonTypes.EDIT.button -> editButtonClicked(viewEvent.buttonType)
                    ButtonTypes.UPLOAD.button -> uploadButtonClicked(viewEvent.buttonType)
                    ButtonTypes.SKIP.button -> skipButtonClicked(viewEvent.buttonType)
                }
            }
            is CreateGroupUploadCoverViewEvent.PhotoChanged -> imageUri = viewEvent.imageUri
        }
    }

    /**
     * Behaves exactly like editButtonClicked: both log the press and open the picker with the
     * current imageUri.
     */
    private fun selectButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(CreateGroupUploadCoverViewModelEvent.OpenImagePicker(imageUri))
    }

    private fun skipButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(CreateGroupUploadCoverViewModelEvent.SkipStep)
    }

    private fun uploadButtonClicked(buttonType: String) {
        logUtil.logButtonPressed(buttonType)
        viewModelEventRelay.accept(CreateGroupUploadCoverViewModelEvent.SendImageToServer)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
