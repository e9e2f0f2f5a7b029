/*
 * Drives the cover-image step of creating a running-group event, turning view events into
 * persisted image states and one-shot events for the view. `init` loads the drafted image state
 * and subscribes to view events, and `processViewEvent` sends each one to a handler. Every state
 * change is saved through `eventCreator.addImageState` first, and only then copied into
 * `imageState` and shown with `UpdateUI`. An upload scales the image, posts it as multipart, saves
 * an `ImageUploaded` state with the returned picture id, and then emits `HandleSuccess` or
 * `HandleError`. `init` must run before any handler, because `imageState` is lateinit.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.util.PhotoFileWriter
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator
import com.ixmevel.callevel.runningGroups.ui.admin.ImageUploadState
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class CreateEventUploadCoverViewModel(private val logUtil: CreateEventUploadCoverLogUtil,
                                      private val webService: RKWebService,
                                      private val photoFileWriter: PhotoFileWriter,
                                      private val eventCreator: RunningGroupsEventCreator): ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay does not replay, so events sent before the view subscribes to `events` are
     * lost; it also never sends a terminal error to subscribers.
     */
    private val viewModelEventRelay: PublishRelay<CreateEventUploadCoverViewModelEvent> = PublishRelay.create()
    val events: Observable<CreateEventUploadCoverViewModelEvent> = viewModelEventRelay
    /**
     * Set in `init` and again on `OnResume`; reading it before `init` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var imageState: ImageUploadState

    /**
     * Kept apart from `disposables` so that starting a new upload can cancel just the previous
     * one.
     */
    private var imageDisposable: Disposable? = null

    private fun editButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)

        // The picker flag is true when an image is already selected or uploaded, and false for any
        // other state.
        when(imageState){
            is ImageUploadState.ImageSelected,
            is ImageUploadState.ImageUploaded -> {
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(true))
            }
            else -> {
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(false))
            }
        }
    }

    private fun persistImageState(imageUri: Uri?){
        val newImageState: ImageUploadState = if(imageUri != null){
            ImageUploadState.ImageSelected(imageUri)
        } else {
            ImageUploadState.NothingSelected
        }

        // The in-memory state and the UI change only after the draft save completes; if the save
        // fails, both keep their old values and the view gets no event.
        disposables.add(
            eventCreator.addImageState(newImageState).subscribe(
                {
                    imageState = newImageState
                    updateView(newImageState)
                },
                {
                    LogUtil.e(TAG, "Error saving image state")
                }
            )
        )
    }

    private fun processViewEvent(viewEvent: CreateEventUploadCoverViewEvent){
        when (viewEvent) {
            is CreateEventUploadCoverViewEvent.ViewCreated -> {
                logUtil.logPageViewed()
            }
            is CreateEventUploadCoverViewEvent.ButtonPressed -> {
                // Button strings are matched against `ButtonTypes` values, and a string that
                // matches none is ignored.
                when {
                    viewEvent.buttonType == ButtonTypes.SELECT.button -> selectButtonClicked(viewEvent.buttonType)
                    viewEvent.buttonType == ButtonTypes.EDIT.button -> editButtonClicked(viewEvent.buttonType)
                    viewEvent.buttonType == ButtonTypes.UPLOAD.button -> uploadButtonClicked(viewEvent.buttonType)
                    viewEvent.buttonType == ButtonTypes.SKIP.button -> skipButtonClicked(viewEvent.buttonType)
                }
            }
            is CreateEventUploadCoverViewEvent.SendImageToServer -> {
                uploadImage(viewEvent.imageUri)
            }
            is CreateEventUploadCoverViewEvent.ImageStateChanged -> {
                persistImageState(viewEvent.imageUri)
            }
            is CreateEventUploadCoverViewEvent.OnResume -> {
                // Reloads from the draft on each resume and overwrites the in-memory state, so the
                // view always shows what the draft holds.
                imageState = eventCreator.draftedRunningGroupEvent?.imageState ?: ImageUploadState.NothingSelected
                updateView(imageState)
            }
        }
    }

    private fun selectButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)

        when(imageState){
            is ImageUploadState.ImageSelected,
            is ImageUploadState.ImageUploaded -> {
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(true))
            }
            else -> {
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.OpenImagePicker(false))

            }
        }
    }

    private fun skipButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)

        // Only a selected image that was never uploaded is cleared to `NothingSelected` before
        // skipping, while an uploaded image stays in the draft; if that save fails, `SkipStep` is
        // not emitted.
        if(imageState is ImageUploadState.ImageSelected){
            disposables.add(
                eventCreator.addImageState(
                    ImageUploadState.NothingSelected
                ).subscribe(
                    {
                        viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep)
                    },
                    {
                        LogUtil.e(TAG, "Error saving image state")
                    }
                )
            )
        } else {
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep)
        }
    }

    private fun updateView(viewState: ImageUploadState){
        // Both selected and uploaded states show their URI and `NothingSelected` clears the image;
        // any other state emits nothing.
        if(viewState is ImageUploadState.ImageSelected) {
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(viewState.imageUri))
        } else if (viewState is ImageUploadState.ImageUploaded) {
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(viewState.imageUri))
        } else if (viewState is ImageUploadState.NothingSelected) {
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.UpdateUI(null))
        }
    }

    private fun uploadButtonClicked(buttonType: String){
        logUtil.logButtonPressed(buttonType)
        // Upload does not start the network call here: a selected image emits `BeginUpload`, the
        // transfer itself starts on a later `SendImageToServer`, an uploaded image moves on with
        // `SkipStep`, and `NothingSelected` emits nothing.
        if(imageState is ImageUploadState.ImageSelected){
            val imageUri = (imageState as ImageUploadState.ImageSelected).imageUri
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.BeginUpload(imageUri))
        } else if (imageState is ImageUploadState.ImageUploaded){
            viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.SkipStep)
        }
    }

    private fun uploadImage(imageUri: Uri?){
        // Cancels an unfinished earlier upload so that only the latest request can save its state
        // or reach the view.
        imageDisposable?.let {
            if(it.isDisposed.not()){
                it.dispose()
            }
        }

        // Chain order: scale the file on the io scheduler, wrap it as a JPEG part, upload it
        // together with the event-type part, then save the returned picture id as `ImageUploaded`.
        imageDisposable = photoFileWriter.getScaledImageFile(imageUri).toSingle().subscribeOn(Schedulers.io())
            .map { imageFile ->
                val requestFile = imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                // The part is sent under the form field name "image" with the scaled file's own
                // name.
                MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
            }.flatMap { file ->
                val eventType = UploadPhotoGroupEventType.HEADER.type.toRequestBody(MultipartBody.FORM)
                webService.uploadPhotoGroupEvent(file, eventType)
            }.doOnError {
                // Placed before `flatMapCompletable`, so it logs only failures from scaling or
                // upload; a failure to save the state reaches the error consumer below without
                // this log.
                LogUtil.e(TAG, "uploadImage error: ", it)
            }.doAfterTerminate {
                LogUtil.d(TAG, "uploadImage terminate: ")
            }.flatMapCompletable { response ->
                eventCreator.addImageState(ImageUploadState.ImageUploaded(imageUri!!, response.data.pictureId))
            }.doOnComplete {
                // Success is reported only after the `ImageUploaded` state, with its picture id,
                // has been saved to the draft.
                viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.HandleSuccess)
            }.subscribe(
                {
                    LogUtil.d(TAG, "uploadImage subscribe: ")
                },
                {
                    LogUtil.e(TAG, "error converting (to file) or uploading picture", it)
                    // HTTP failures may carry a specific message; other errors are logged and sent
                    // to the view with a null message.
                    if (it is HttpException) {
                        val httpException = UploadPhotoGroupEventFailureResponse(it)
                        val errorResponse = httpException.toError()
                        // Result code -905 from the parsed error body maps to a file-size message;
                        // any other code, or a body that `toError` can't read (null), gives a null
                        // message.
                        val errorMessage = if (errorResponse?.resultCode == -905) {
                            "Error uploading image. The file size may be too large"
                        } else {
                            null
                        }
                        viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.HandleError(errorMessage))
                    } else {
                        viewModelEventRelay.accept(CreateEventUploadCoverViewModelEvent.HandleError(null))
                    }
                }
            )
    }

    fun init(viewEvents: Observable<CreateEventUploadCoverViewEvent>){
        // Loaded before subscribing so that the first view event can read the state; no `UpdateUI`
        // is sent here, and the view receives the state on `OnResume`.
        imageState = eventCreator.draftedRunningGroupEvent?.imageState ?: ImageUploadState.NothingSelected

        // Errors in the view-event stream are only logged, and that ends the subscription, so
        // later view events are no longer handled.
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent) },
                { LogUtil.e(TAG, "Error in view event subscription") }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        // The upload disposable is not part of `disposables`, so it has to be disposed separately
        // here.
        imageDisposable?.let {
            if(it.isDisposed.not()){
                it.dispose()
            }
        }

        // After this call, RxJava disposes any disposable later added to the composite straight
        // away.
        disposables.dispose()
    }

    companion object {
        internal val TAG = CreateEventUploadCoverViewModel::class.java.simpleName
    }

    /**
     * Each `button` string is the value that the view sends in `ButtonPressed.buttonType`.
     */
    enum class ButtonTypes(val button: String){
        EDIT("EditIcon"),
        SELECT("Select"),
        SKIP("Skip"),
        UPLOAD("Upload")
    }
}
