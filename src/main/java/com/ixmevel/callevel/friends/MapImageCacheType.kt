/*
 * Declares a bitmap cache keyed by trip UUID string; a lookup returns a Single that yields either
 * the cached bitmap or NotInCache.
 */
package com.ixmevel.callevel.friends

import android.graphics.Bitmap
import io.reactivex.Single

interface MapImageCacheType {
    fun addBitmapToCache(tripUuid: String, mapBitmap: Bitmap)
    fun clearCachedTripMap(tripUuid: String)
    fun getBitmapFromCacheResult(tripUuid: String): Single<BitmapCacheResult>

    sealed class BitmapCacheResult {
        data class CachePresent(val bitmap: Bitmap) : BitmapCacheResult()
        object NotInCache : BitmapCacheResult()
    }
}
