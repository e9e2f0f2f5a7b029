package com.ixmevel.callevel.core.cache.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Maybe
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Keeps the rendered map image of each trip as a PNG file under the app's cache folder, named
 * after the trip's UUID, so a trip summary shows its map without rendering it again. A null UUID
 * is never stored and always misses.
 */
class MapImageCache private constructor(private val cacheDir: File) : MapImageCacheType {

    companion object {
        private const val CACHE_DIR_NAME = "mapImageCache"

        @Volatile
        private var instance: MapImageCache? = null

        fun getInstance(context: Context): MapImageCache =
            instance ?: synchronized(this) {
                instance ?: MapImageCache(File(context.applicationContext.cacheDir, CACHE_DIR_NAME)).also { instance = it }
            }
    }

    private fun fileFor(tripUuid: String): File = File(cacheDir, "$tripUuid.png")

    override fun clearCachedTripMap(tripUuid: String?) {
        tripUuid ?: return
        fileFor(tripUuid).delete()
    }

    @Throws(IOException::class)
    override fun addBitmapToCache(tripUuid: String?, image: Bitmap) {
        tripUuid ?: return
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw IOException("Could not create map image cache folder $cacheDir")
        }
        FileOutputStream(fileFor(tripUuid)).use { output ->
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                throw IOException("Could not write map image of trip $tripUuid")
            }
        }
    }

    /**
     * The cached map of the trip, or an empty Maybe when there is none (or it can't be read).
     */
    fun getBitmapFromCache(tripUuid: String?): Maybe<Bitmap> = Maybe.fromCallable {
        tripUuid?.let { uuid ->
            val file = fileFor(uuid)
            if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
        }
    }

    override fun getBitmapFromCacheResult(tripUuid: String?): Single<MapImageCacheType.BitmapCacheResult> =
        getBitmapFromCache(tripUuid)
            .map<MapImageCacheType.BitmapCacheResult> { MapImageCacheType.BitmapCacheResult.CachePresent(it) }
            .toSingle(MapImageCacheType.BitmapCacheResult.NotInCache)

    /**
     * Removes every cached map image, e.g. on logout.
     */
    fun clearCache() {
        cacheDir.listFiles()?.forEach { it.delete() }
    }
}
