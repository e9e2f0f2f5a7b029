/*
 * Loads images from URIs, Views and Pictures into bitmaps, then resizes, mirrors, crops or saves
 * them. The upload path runs getFileForImageUri to getByteArrayForImage: Glide decodes the image,
 * repeated JPEG passes shrink it to a byte limit, and the bytes are wrapped as a multipart part.
 * The share path runs pictureToUri to createBitmapFromPicture to bitmapToUri. savePhoto writes
 * PNGs into MediaStore. getRealPathFromURI tries several lookups in turn to turn a URI into a file
 * path. The Rx-returning methods do no work until subscribed; the Glide-based methods block the
 * calling thread.
 */
package com.ixmevel.callevel.core.util

import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter
import com.ixmevel.callevel.util.DownloadUtil
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Picture
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.exceptions.SerializationException
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logW
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import okhttp3.MultipartBody

object PhotoUtils {
    /**
     * Width over height as a float, e.g. 1920x1080 gives about 1.778; a zero height returns 0
     * instead of dividing by zero.
     */
    @JvmStatic
    fun calculateAspectRatio(imageWidth: Int, imageHeight: Int): Float =
        if (imageHeight != 0) {
            imageWidth.toFloat().div(imageHeight.toFloat())
        } else {
            0.0f
        }

    /**
     * Java-visible entry point that always names the multipart part "picture".
     */
    @JvmStatic
    @Throws(SerializationException::class)
    fun getFileForImageUri(
        context: Context,
        uri: Uri,
        maxFileUploadSize: Int
    ): MultipartBody.Part = getFileForImageUri(context, uri, "picture", maxFileUploadSize)

    /**
     * Passes the part name, a fixed "image/jpeg" type and the size-limited JPEG bytes to
     * RKByteMultipartConverter, so the bytes are always JPEG whatever the source format was.
     */
    @Throws(SerializationException::class)
    private fun getFileForImageUri(
        context: Context,
        uri: Uri,
        filename: String,
        maxFileUploadSize: Int
    ): MultipartBody.Part {
        val multipart = RKByteMultipartConverter.toMultiPartFile(
            filename,
            "image/jpeg",
            getByteArrayForImage(context, uri, maxFileUploadSize)
        )

        return multipart
    }

    /**
     * Any failure, including a null bitmap or a Glide error, is logged and rethrown as
     * SerializationException with the original as cause.
     */
    @Throws(SerializationException::class)
    private fun getByteArrayForImage(context: Context, localPhotoUri: Uri, maxFileUploadSize: Int): ByteArray {
        try {
            val target = Glide.with(context)
                .asBitmap()
                .load(localPhotoUri)
                .submit()
            // get() blocks until Glide has decoded the image.
            val bitmap = target.get() ?: throw SerializationException("Could not scale bitmap image.")
            var compressionRate = 100
            var jpgByteArrayOutputStream: ByteArrayOutputStream? = null
            var size = Int.MAX_VALUE
            // Tries quality 100, 95, … 0, which is at most 21 passes, and stops at the first
            // output no larger than maxFileUploadSize. If even quality 0 is too big, that last
            // oversized output is returned. Size starts at Int.MAX_VALUE so at least one pass
            // runs.
            while (compressionRate >= 0 && size > maxFileUploadSize) {
                jpgByteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRate, jpgByteArrayOutputStream)
                size = jpgByteArrayOutputStream.size()
                compressionRate -= 5
            }
            // Releases the Glide target once the bytes are taken, so the decoded bitmap goes back
            // to Glide.
            Glide.with(context).clear(target)
            return jpgByteArrayOutputStream!!.toByteArray()
        } catch (e: Exception) {
            logE(this, "Error scaling bitmap", e)
            throw SerializationException("Error scaling bitmap", e)
        }
    }

    /**
     * Mirrors left to right: a -1 x scale with a matrix-based createBitmap gives a new bitmap of
     * the same size, with no filtering.
     */
    @JvmStatic
    fun reflectAboutYAxis(rawBitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.preScale(-1f, 1f)
        val reflectedBitmap =
            Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, false)
        return reflectedBitmap
    }

    /**
     * Crops a square from rawBitmap first and then rotates it by rotation, since createBitmap
     * applies the matrix to the chosen subset. The square's origin and side depend on rotation mod
     * 360. A negative rotation gives a negative remainder and so takes the first branch. The crop
     * must fit inside the bitmap, or createBitmap throws.
     */
    @JvmStatic
    @Throws(OutOfMemoryError::class)
    fun rotateAndTruncateBottomOfPictureIntoSquare(rawBitmap: Bitmap, rotation: Int): Bitmap {
        val moddedRotation = rotation % 360
        var croppedXAxisStart = 0
        var croppedYAxisStart = 0
        val croppedWidth: Int
        val croppedHeight: Int

        if (moddedRotation < 90) {
            // square cropped from top
            croppedWidth = rawBitmap.width
            croppedHeight = rawBitmap.width
        } else if (moddedRotation < 180) {
            // square cropped from bottom
            croppedWidth = rawBitmap.height
            croppedHeight = rawBitmap.height
        } else if (moddedRotation < 270) {
            // square cropped from top, still wide
            croppedYAxisStart = rawBitmap.height - rawBitmap.width
            croppedWidth = rawBitmap.width
            croppedHeight = rawBitmap.width
        } else {
            // cropped from left side, taller than wide (in reference to non-rotated bitmap)
            croppedXAxisStart = rawBitmap.width - rawBitmap.height
            croppedWidth = rawBitmap.height
            croppedHeight = rawBitmap.height
        }
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())

        logD(this, "Image rotation: $rotation")

        return Bitmap.createBitmap(
            rawBitmap,
            croppedXAxisStart,
            croppedYAxisStart,
            croppedWidth,
            croppedHeight,
            matrix,
            false
        )
    }

    /**
     * Same quality-stepping loop as getByteArrayForImage but with the caller's format. Errors give
     * null instead of throwing. PNG ignores the quality value, so with PNG every pass yields the
     * same size.
     */
    @JvmStatic
    fun scaleImage(
        uri: Uri?,
        context: Context,
        compressFormat: Bitmap.CompressFormat,
        maxFileSize: Int,
    ): ByteArray? {
        try {
            val bitmap = Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
            if (null != bitmap) {
                var compressionRate = 100
                var jpgByteArrayOutputStream: ByteArrayOutputStream? = null
                var size = Int.MAX_VALUE
                while (compressionRate >= 0 && size > maxFileSize) {
                    jpgByteArrayOutputStream = ByteArrayOutputStream()
                    bitmap.compress(
                        compressFormat,
                        compressionRate,
                        jpgByteArrayOutputStream
                    )
                    size = jpgByteArrayOutputStream.size()
                    compressionRate -= 5
                }
                val bytes = jpgByteArrayOutputStream?.toByteArray()
                jpgByteArrayOutputStream?.close()
                // The bytes are already copied out, so the decoded bitmap is recycled before
                // returning.
                bitmap.recycle()
                return bytes
            } else {
                logW(this, "Will not process null bitmap")
                return null
            }
        } catch (e: Exception) {
            logW(this, "Caught exception serializing data", e)
            return null
        }
    }

    /**
     * Draws the picture on the subscribing thread, then writes it to a temp image. The Maybe
     * either succeeds with a URI or errors.
     */
    @JvmStatic
    fun pictureToUri(context: Context, picture: Picture): Maybe<Uri> =
        Single.fromCallable { createBitmapFromPicture(picture) }
            .flatMapMaybe { bitmap -> bitmapToUri(context, bitmap) }

    /**
     * Deferred until subscribe. A zero width or height makes Bitmap.createBitmap throw, which
     * reaches the subscriber as an error.
     */
    @JvmStatic
    fun createBitmap(view: View): Single<Bitmap> =
        Single.fromCallable {
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Lays the view out again at its current bounds before drawing it into the new canvas.
            view.layout(view.left, view.top, view.right, view.bottom)
            view.draw(canvas)
            bitmap
        }

    @JvmStatic
    fun createBitmapFromPicture(picture: Picture): Bitmap {
        val width = picture.width
        val height = picture.height
        // A Picture with no size still yields a blank 1x1 bitmap, so callers never get an
        // exception for empty content.
        if (width <= 0 || height <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        // Try a hardware bitmap first; if rendering throws IllegalArgumentException
        // or RuntimeException, fall back to a software ARGB_8888 bitmap.
        try {
            val hw = Bitmap.createBitmap(width, height, Bitmap.Config.HARDWARE)
            val canvas = Canvas(hw)
            // Filling with white first makes transparent areas come out white.
            canvas.drawColor(Color.WHITE)
            canvas.drawPicture(picture)
            // Copy to a software bitmap
            val result = hw.copy(Bitmap.Config.ARGB_8888, false)
            if (!hw.isRecycled) hw.recycle()
            return result
        } catch (e: IllegalArgumentException) {
            logW(this, "Hardware Picture render failed, trying software canvas: ${e.message}")
        } catch (e: RuntimeException) {
            logW(this, "Hardware Picture render failed, trying software canvas: ${e.message}")
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPicture(picture)
        return bitmap
    }

    @JvmStatic
    fun bitmapToUri(context: Context, bitmap: Bitmap): Maybe<Uri> {
        return Maybe.create { emitter ->
            val now = System.currentTimeMillis()
            val uri = WriteImageUtils.writeToTempImageAndGetPathUri(
                context,
                bitmap,
                now.toString()
            )
            if (uri != null) {
                emitter.onSuccess(uri)
            } else {
                emitter.onError(IllegalStateException("Failed to write temp share image"))
            }
        }
    }

    /**
     * Linear scan for the ratio with the smallest absolute difference. Ties keep the earlier
     * entry, and an empty list returns 1.0. Example: 1.5 against [1.0, 1.333, 1.778] gives deltas
     * 0.5, 0.167 and 0.278, so 1.333 is returned.
     */
    @JvmStatic
    fun findClosestAspectRatio(
        aspectRatio: Float,
        aspectRatios: List<Float>
    ): Float {
        var shortestDelta: Float = Float.MAX_VALUE
        var closestAspectRatio = 1.0f
        aspectRatios.forEach {
            val delta = abs(it - aspectRatio)
            if (delta < shortestDelta) {
                shortestDelta = delta
                closestAspectRatio = it
            }
        }
        return closestAspectRatio
    }

    /**
     * Completes normally whether or not the file was deleted; the outcome is only logged.
     */
    @JvmStatic
    fun deleteImageFile(imageUriPath: String): Completable =
        Completable.fromAction {
            if (File(imageUriPath).delete()) {
                logD(this, "File deleted at path: $imageUriPath")
            } else {
                logD(this, "File could not be deleted at path: $imageUriPath")
            }
        }

    /**
     * Inserts a MediaStore row, then streams a PNG into it. On any failure the row is deleted and
     * the exception rethrown, so the Single errors and no empty entry is left.
     */
    @JvmStatic
    fun savePhoto(image: Bitmap, contentResolver: ContentResolver, photoTitle: String?): Single<Uri> {
        return Single.fromCallable {
            val imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val timestamp = System.currentTimeMillis()
            val romanticPath = Environment.DIRECTORY_PICTURES + File.separator + "Callevel"

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$timestamp.png")
                // RELATIVE_PATH exists only from Android Q (API 29). It places the image under
                // Pictures/Callevel.
                put(MediaStore.Images.Media.RELATIVE_PATH, romanticPath)
                put(MediaStore.Images.Media.TITLE, photoTitle)
                put(MediaStore.Images.Media.DESCRIPTION, "")
                // DATE_ADDED is in seconds, hence the milliseconds timestamp divided by 1000.
                put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.BUCKET_ID, romanticPath)
                put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, timestamp.toString())
            }

            val imageMediaStoreUri =
                contentResolver.insert(imageCollection, contentValues)

            try {
                // A null insert result makes !! throw inside the try. That goes to the catch,
                // skips the delete and is rethrown.
                contentResolver.openOutputStream(imageMediaStoreUri!!)
                    ?.use { outputStream ->
                        if (!image.compress(Bitmap.CompressFormat.PNG, 100, outputStream))
                            throw IOException("Failed to save bitmap.")
                    }
                    ?: throw IOException("Failed to open output stream.")

            } catch (e: Exception) {
                logE(this, "Failed to save bitmap on Android Q and above.")
                if (imageMediaStoreUri != null) {
                    contentResolver.delete(imageMediaStoreUri, null, null)
                }
                throw e
            }
            imageMediaStoreUri
        }
    }

    /**
     * Tries in order: the path of a file URI, the DATA column of the URI's own query, a
     * document-id lookup for content URIs, and finally a downloaded temp copy. Each later step
     * runs only while the path is still null or empty.
     */
    @JvmStatic
    fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        var returnPath: String? = null
        val scheme = contentUri.scheme
        if (scheme == ContentResolver.SCHEME_FILE) {
            returnPath = contentUri.path
        } else {
            val photoNamePath = arrayOf(MediaStore.Files.FileColumns.DATA)
            // try to retrieve the image path from the media store first
            val cursor = context.contentResolver.query(contentUri, photoNamePath, null, null, null)
            if (cursor != null) {
                try {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                    if (columnIndex != -1) {
                        cursor.moveToFirst()
                        returnPath = cursor.getString(columnIndex)
                    }
                } finally {
                    cursor.close()
                }
            }
        }
        if (TextUtils.isEmpty(returnPath) && "content" == scheme) {
            returnPath = getImagePathFromDocumentURI(contentUri, context)
        }
        if (TextUtils.isEmpty(returnPath)) {
            return DownloadUtil.downloadTempImageAndGetUriPath(context, contentUri)
        }
        return returnPath
    }

    /**
     * Takes the text after the last colon in the first column of the first row as an image id,
     * e.g. "image:42" gives "42". Without a colon, lastIndexOf gives -1, so the whole string is
     * used. It then reads DATA for that id from the external images table. Every way of not
     * finding the row returns null, and each cursor is closed on each path.
     */
    private fun getImagePathFromDocumentURI(photoUri: Uri, context: Context): String? {
        var result: String? = null
        var imageId: String? = null

        val cursor = context.contentResolver.query(photoUri, null, null, null, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                val attId: String? = cursor.getString(0)
                //  This is an image file is picked in gallery, get the image id
                imageId = attId?.substring(attId.lastIndexOf(":") + 1)
            }
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }

        // Get the image path
        if (imageId != null) {
            val selection = MediaStore.Images.Media._ID + " = ? "
            // Get the image file path
            val imageCursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, selection, arrayOf(imageId), null
            )

            // The safe-call makes a null cursor count as no rows, so only a non-empty cursor is
            // read.
            if (imageCursor?.count != null && imageCursor.count > 0) {
                try {
                    imageCursor.moveToFirst()
                    result =
                        imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                } catch (e: Exception) {
                    logE(PhotoUtils, "Error extracting path", e)
                    result = null
                } finally {
                    imageCursor.close()
                }
            } else {
                imageCursor?.close()
            }
        }
        return result
    }
}
