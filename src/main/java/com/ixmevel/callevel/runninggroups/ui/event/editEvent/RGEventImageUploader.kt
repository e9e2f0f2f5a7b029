/*
 * Turns a picked image into a scaled file, sends it as a multipart upload to the group-event photo
 * endpoint, and reports the outcome on a stream rather than returning it. uploadImage builds the
 * chain: scaling is subscribed on the io scheduler, later steps follow observeOn the main thread,
 * and each result becomes a HandlerEvents value pushed through eventsSubject. Every subscription
 * is added to autoDisposable.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import android.net.Uri
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RGEventImageUploader(
    private val webService: RKWebService,
    private val photoFileWriter: ContentResolverFileWriter
) {
  private val autoDisposable: CompositeDisposable = CompositeDisposable()

  /**
   * A PublishSubject replays nothing, so listeners must subscribe before calling uploadImage or
   * they miss the result.
   */
  private val eventsSubject = PublishSubject.create<HandlerEvents>()
  val eventsObservable: Observable<HandlerEvents>
    get() = eventsSubject

  sealed class HandlerEvents {
    /**
     * uri is the caller's original imageUri, not the scaled file, so listeners can match the
     * result to the image they chose.
     */
    data class ImageUploadSuccess(val uri: Uri, val pictureId: String) : HandlerEvents()
    object ImageUploadFailure : HandlerEvents()
  }

  fun uploadImage(imageUri: Uri) {
    photoFileWriter.getScaledImageFile(imageUri, MAX_FILE_SIZE_BYTES)
        .toSingle()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { file ->
          val requestBody: RequestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
          // The file goes in the form field "image" under the scaled file's name.
          MultipartBody.Part.createFormData("image", file.name, requestBody)
        }
        .flatMap { photo ->
          val imageType: RequestBody =
              "header".toRequestBody(MultipartBody.FORM)
          // The second part is the literal text "header", the same string as
          // UploadPhotoGroupEventType.HEADER.type.
          webService.uploadPhotoGroupEvent(
              photo,
              imageType)
        }
        .doOnError { e: Throwable ->
          logE("error uploading image", e)
        }
        .subscribe({ response ->
          logD("uploadImage subscribe - picture id : ${response.data.pictureId}")
          eventsSubject.onNext(HandlerEvents.ImageUploadSuccess(imageUri, response.data.pictureId))
        }, { throwable: Throwable ->
          logE("error converting (to file) or uploading picture", throwable)
          // Errors from scaling and from the request both end here, already logged by doOnError.
          eventsSubject.onNext(HandlerEvents.ImageUploadFailure)
        }).also { autoDisposable.add(it) }
  }

  companion object {
    /**
     * Size limit passed to getScaledImageFile.
     */
    private const val MAX_FILE_SIZE_BYTES: Int = 1_000_000
  }
}
