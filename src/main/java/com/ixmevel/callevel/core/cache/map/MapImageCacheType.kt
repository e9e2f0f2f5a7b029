/*
 * Defines a bitmap cache keyed by trip UUID, whose lookups return a result value that
 * distinguishes a miss from a hit.
 */
package com.ixmevel.callevel.core.cache.map

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.IOException

interface MapImageCacheType {

    /**
     * Lets a lookup report a miss as NotInCache inside its Single instead of failing or emitting
     * nothing.
     */
    sealed class BitmapCacheResult {
        object NotInCache : BitmapCacheResult()
        data class CachePresent(val bitmap: Bitmap): BitmapCacheResult()
    }

    fun clearCachedTripMap(tripUuid: String?)

    @Throws(IOException::class)
    fun addBitmapToCache(tripUuid: String?, image: Bitmap)

    fun getBitmapFromCacheResult(tripUuid: String?): Single<BitmapCacheResult>
}
