/*
 * Turns picked image URIs into scaled files, wraps each one as a JPEG multipart part and sends it
 * through RunningGroupsManager, then reports the result as an event. A single image goes up with
 * the "header" argument and reports its Uri with the returned id. A list goes up in one request
 * with the "post" argument, with parts named by position. Results arrive on the main thread
 * through one PublishSubject, so callers should subscribe via getEventsObservable before starting
 * an upload.
 */
package com.ixmevel.callevel.runningGroups.ui.group.helper

import android.net.Uri
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class RGImageUploader(
    private val groupsManager: RunningGroupsManager,
    private val photoFileWriter: ContentResolverFileWriter
) {
    /**
     * Holds the subscription of every upload started here.
     */
    private val autoDisposable = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so a listener sees only events emitted after it
     * subscribed.
     */
    private val eventsSubject: PublishSubject<UploaderEvents> = PublishSubject.create()

    fun getEventsObservable(): Observable<UploaderEvents> = eventsSubject

    fun uploadSingleImage(imageUri: Uri) {
        // If the scaled-file Maybe completes empty, toSingle turns that into a
        // NoSuchElementException error, which ends in ImageUploadFailure.
        val disposable = photoFileWriter.getScaledImageFile(imageUri, 1000000)
            .toSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { photoFile ->
                MultipartBody.Part.createFormData(
                    "image",
                    photoFile.name,
                    photoFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                )
            }
            .flatMap { groupsManager.uploadImage(it, "header") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                eventsSubject.onNext(UploaderEvents.SingleImageUploadSuccess(imageUri, it))
            }, {
                // The failure event carries no Uri, so a listener cannot tell which upload failed.
                eventsSubject.onNext(UploaderEvents.ImageUploadFailure)
                logE("Error uploading single image", it)
            })

        autoDisposable.add(disposable)
    }

    fun bulkUploadImages(imageUris: List<Uri>) {
        // Position of the current image, used to name its form part
        var index = -1
        val disposable = Observable.fromIterable(imageUris)
            .flatMapMaybe {
                // Incremented before the part is built, so three URIs give parts named images[0],
                // images[1] and images[2].
                index++
                photoFileWriter.getScaledImageFile(it, 1000000)
                    .map { photoFile ->
                        MultipartBody.Part.createFormData(
                            "images[$index]",
                            photoFile.name,
                            photoFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                        )
                    }
            }
            .toList()
            .flatMap {
                // toList gathers every part into one request, so an empty URI list still calls
                // uploadBulkImages with an empty list.
                groupsManager.uploadBulkImages(it, "post")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // One success event carries all returned ids from the single bulk request.
                eventsSubject.onNext(UploaderEvents.BulkImageUploadSuccess(it))
            }, {
                eventsSubject.onNext(UploaderEvents.ImageUploadFailure)
                logE("Error uploading images", it)
            })

        autoDisposable.add(disposable)
    }

    sealed class UploaderEvents {
        data class SingleImageUploadSuccess(val uri: Uri, val pictureId: String) : UploaderEvents()
        data class BulkImageUploadSuccess(val pictureIds: List<String>) : UploaderEvents()
        object ImageUploadFailure : UploaderEvents()
    }
}
