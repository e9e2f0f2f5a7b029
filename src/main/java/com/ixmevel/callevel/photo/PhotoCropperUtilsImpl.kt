/*
 * Wraps photo cropping and bitmap file handling for one BaseActivity as Rx streams. cropPhoto can
 * first render an overlay view to a fixed PNG under the app's files directory, then launches the
 * cropper activity and maps its result intent to the cropped Uri. loadOverlayBitmap and
 * deleteOverlayBitmap work on that same file, so an overlay must be saved before it can be loaded.
 */
package com.ixmevel.callevel.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View

import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

class PhotoCropperUtilsImpl(
    private val activity: BaseActivity
) : PhotoCropperUtils {

    companion object {
        private const val PHOTO_CROP_REQUEST_CODE = 1122
        private const val FILENAME_OVERLAY = "overlay.png"
    }

    /**
     * The overlay save runs on the io scheduler and the cropper Single is subscribed to only after
     * the save completes, on the main thread. With no overlay view, an already completed
     * Completable is used. The result pair's first component is ignored and the intent is read for
     * the cropped Uri.
     */
    override fun cropPhoto(uri: Uri, instructions: String, overlayView: View?): Single<Uri> {
        // If overlay view is provided, save it to a file then crop photo, otherwise just crop photo
        return (overlayView?.let { saveViewToFile(it) } ?: Completable.complete())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .andThen(
                activity.startActivityForResultRx(
                    PhotoCropperActivity.callingIntent(
                        activity,
                        uri,
                        true,
                        instructions,
                        "overlay"
                    ),
                    PHOTO_CROP_REQUEST_CODE
                )
            )
            .map { (_, intent) ->
                PhotoCropperActivity.getUriCroppedBitmapFromIntent(intent)
            }
    }

    override fun loadOverlayBitmap(): Single<Bitmap> {
        // If no overlay has been saved, decodeFile yields null, which Single.fromCallable emits as
        // an error rather than a value.
        return Single.fromCallable {
            BitmapFactory.decodeFile(File(activity.applicationContext.filesDir, FILENAME_OVERLAY).absolutePath)
        }
    }

    override fun deleteOverlayBitmap(): Completable {
        // The delete result is ignored, so this completes even when the file does not exist.
        return Completable.fromAction {
            File(activity.applicationContext.filesDir, FILENAME_OVERLAY).delete()
        }
    }

    override fun loadBitmapFromUri(uri: Uri): Single<Bitmap> {
        return Single.fromCallable {
            // submit().get() blocks until Glide finishes loading, so this must be subscribed on a
            // background scheduler.
            Glide.with(activity)
                .asBitmap()
                .load(uri)
                .submit().get()
        }
    }

    override fun saveViewToFile(view: View): Completable {
        return PhotoUtils.createBitmap(view)
            .flatMapCompletable { viewToSave ->
                saveOverlayBitmapToFile(viewToSave)
            }
    }

    //region Helper functions
    private fun saveOverlayBitmapToFile(overlayBitmap: Bitmap): Completable {
        // Any failure is logged and swallowed, so this Completable completes even when nothing was
        // written, and cropPhoto still goes on to launch the cropper.
        return Completable.fromAction {
            try {
                val filename = File(activity.applicationContext.filesDir, FILENAME_OVERLAY)
                FileOutputStream(filename).use { fos ->
                    overlayBitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)
                    fos.flush()
                }
            } catch (e: Exception) {
                LogUtil.e("TAG", "", e)
            }
        }
    }
    //endregion
}
