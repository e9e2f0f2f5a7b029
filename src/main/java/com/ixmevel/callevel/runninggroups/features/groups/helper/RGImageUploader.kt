/*
 * Scales picked images to JPEG files and uploads them through RGManager, either one at a time or
 * all together in one request. Results are not returned but emitted as UploaderEvents on a
 * subject, so callers must subscribe to eventsObservable before starting an upload, because a
 * PublishSubject does not replay earlier events. Both upload paths scale on the io scheduler and
 * deliver events on the main thread.
 */
package com.ixmevel.callevel.runninggroups.features.groups.helper

import android.net.Uri
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.groups.repository.RGManager
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Allows us to upload images to the Running Group API for both single and bulk uploads.
 */
internal class RGImageUploader(
    private val groupsManager: RGManager,
    private val photoFileWriter: ContentResolverFileWriter
) {
    /**
     * Holds every upload subscription started by either method.
     */
    private val autoDisposable = CompositeDisposable()
    private val eventsSubject: PublishSubject<UploaderEvents> = PublishSubject.create<UploaderEvents>()

    /**
     * Exposed as a plain Observable so callers can listen but cannot emit events themselves.
     */
    val eventsObservable: Observable<UploaderEvents>
        get() = eventsSubject

    /**
     * Uploads a list of [imageUris] to the Running Group API
     */
    fun bulkUploadImages(imageUris: List<Uri>) {
        // Counter shared across the images: it is incremented once per URI before that file is
        // scaled, so the first URI sees 0. The part name reads it when the map runs.
        var index = -1
        autoDisposable.add(
            Observable.fromIterable(imageUris)
                .flatMapMaybe { imageUri ->
                    index++
                    photoFileWriter
                        .getScaledImageFile(imageUri, MAX_FILE_SIZE)
                        .map { file ->
                            val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                            // Field names are indexed, so three images give images[0], images[1]
                            // and images[2]. An image whose scaled-file Maybe is empty adds no
                            // part, so the list sent can be shorter than imageUris.
                            MultipartBody.Part.createFormData("images[$index]", file.name, requestFile)
                        }
                }.toList()
                .flatMap { imageParts -> groupsManager.uploadBulkImages(imageParts, IMG_TYPE_POST) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { pictureIds ->
                        eventsSubject.onNext(UploaderEvents.BulkImageUploadSuccess(pictureIds))
                    },
                    { error ->
                        eventsSubject.onNext(UploaderEvents.ImageUploadFailure)
                        // Any error, whether in scaling or in the upload, ends the whole batch
                        // with a single ImageUploadFailure and emits no picture ids.
                        logE(this, "Error uploading images", error)
                    }
                )
        )
    }

    /**
     * Uploads a single [imageUri] to the Running Group API
     */
    fun uploadSingleImage(imageUri: Uri) {
        // toSingle turns an empty Maybe, where no scaled file is produced, into an error, so that
        // case also ends in ImageUploadFailure.
        autoDisposable.add(
            photoFileWriter
                .getScaledImageFile(imageUri, MAX_FILE_SIZE)
                .toSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { imageFile ->
                    val requestFile = imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
                    // Single uploads use the field name "image" with no index.
                    MultipartBody.Part.createFormData("image", imageFile.name, requestFile)
                }.flatMap { imagePart ->
                    groupsManager.uploadImage(imagePart, IMG_TYPE_HEADER)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { pictureId ->
                        eventsSubject.onNext(
                            UploaderEvents.SingleImageUploadSuccess(imageUri, pictureId)
                        )
                    },
                    { error ->
                        eventsSubject.onNext(UploaderEvents.ImageUploadFailure)
                        logE(this, "Error uploading single image", error)
                    }
                )
        )
    }

    /**
     * The success events carry the same fields as RGImageUploadState's ImageUploaded and the bulk
     * result, and the single event keeps the original uri so a caller can match it to its result.
     */
    sealed class UploaderEvents {
        data class BulkImageUploadSuccess(val pictureIds: List<String>) : UploaderEvents()
        data class SingleImageUploadSuccess(val uri: Uri, val pictureId: String) : UploaderEvents()
        object ImageUploadFailure : UploaderEvents()
    }

    companion object {
        private const val MAX_FILE_SIZE = 1000000 // Max bytes per file of 1MB
        /**
         * Image type sent with each upload: single uploads use IMG_TYPE_HEADER and bulk uploads
         * IMG_TYPE_POST.
         */
        const val IMG_TYPE_HEADER = "header"
        const val IMG_TYPE_LOGO = "logo"
        const val IMG_TYPE_POST = "post"
    }
}
