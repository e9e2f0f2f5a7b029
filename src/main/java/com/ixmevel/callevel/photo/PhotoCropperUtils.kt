package com.ixmevel.callevel.photo

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Photo cropping for the share screen: crops a photo (optionally under an overlay view saved to a
 * file first) and loads bitmaps.
 */
interface PhotoCropperUtils {
    fun cropPhoto(uri: Uri, instructions: String, overlayView: View?): Single<Uri>

    fun loadOverlayBitmap(): Single<Bitmap>

    fun deleteOverlayBitmap(): Completable

    fun loadBitmapFromUri(uri: Uri): Single<Bitmap>

    fun saveViewToFile(view: View): Completable
}
