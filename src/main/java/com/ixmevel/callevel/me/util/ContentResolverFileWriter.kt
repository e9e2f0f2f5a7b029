/*
 * Turns an image Uri into a JPEG file in the app's external cache. getScaledImageFile first scales
 * the image to a byte size limit, which is the caller's limit or the stored max upload size when
 * none is given. It then flatMaps those bytes into a write step that opens a fresh output stream
 * per subscription, writes and flushes, and emits the file. Nothing runs until the returned Maybe
 * is subscribed, and scaling or write failures end it with an error.
 */
package com.ixmevel.callevel.me.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ixmevel.callevel.core.util.PhotoUtils
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class ContentResolverFileWriter(private val context: Context) : PhotoFileWriter {

    private fun getScaledImageBytes(uri: Uri?, maxFileSize: Int?): Maybe<ByteArray> {
        val fileSizeLimit = maxFileSize ?: RKPreferenceManager.getInstance(context).maxFileUploadSize

        return Maybe.create { emitter ->
            val bytes = PhotoUtils.scaleImage(uri, context, Bitmap.CompressFormat.JPEG, fileSizeLimit)
            if (bytes != null) {
                emitter.onSuccess(bytes)
            } else {
                // A null result from scaling becomes an error, so the write step never receives
                // missing bytes.
                emitter.onError(Exception("Failed to scale image"))
            }
        }
    }

    private fun writeBytesToFile(): Function<ByteArray, Maybe<File>> {
        // Each emitted byte array gets a new file named with the prefix and a random UUID, so
        // repeated calls write separate files.
        return Function { bytes: ByteArray ->
            val file = File(context.externalCacheDir, PHOTO_FILENAME_PREFIX + UUID.randomUUID())

            // The stream is opened per subscription and closed once the write completes
            Maybe.using(
                {
                    try {
                        // Passing false opens the file in overwrite mode rather than appending.
                        BufferedOutputStream(FileOutputStream(file, false))
                    } catch (e: FileNotFoundException) {
                        logE(this, "couldn't open output stream", e)
                        null
                    }
                },
                { outputStream: BufferedOutputStream -> writeBytes(bytes, file, outputStream) },
                { outputStream: BufferedOutputStream ->
                    try {
                        outputStream.close()
                    } catch (e: IOException) {
                        logE(this, "error closing output stream", e)
                    }
                })
        }
    }

    private fun writeBytes(bytes: ByteArray, file: File, bufferedOutputStream: BufferedOutputStream): MaybeSource<File> {
        return try {
            bufferedOutputStream.write(bytes)
            // Flushes the buffered bytes into the file before the file is emitted.
            bufferedOutputStream.flush()
            Maybe.just(file)
        } catch (e: IOException) {
            logE(this, "error writing bytes to file", e)
            // The write error is logged and also passed downstream as the Maybe's error.
            Maybe.error(e)
        }
    }

    override fun getScaledImageFile(uri: Uri?, maxFileSize: Int?): Maybe<File> {
        return getScaledImageBytes(uri, maxFileSize)
            .flatMap(writeBytesToFile())
    }

    companion object {
        private const val PHOTO_FILENAME_PREFIX = "pic-"
    }
}
