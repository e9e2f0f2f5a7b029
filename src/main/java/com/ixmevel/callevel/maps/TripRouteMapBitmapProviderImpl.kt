package com.ixmevel.callevel.maps

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.ixmevel.callevel.GenericMapRouteHelper
import com.ixmevel.callevel.preference.RKPreferenceManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Draws the trip's route on the given map, as the trip summary map does, and emits the map's
 * snapshot once the map has loaded and the camera is fitted to the route.
 */
class TripRouteMapBitmapProviderImpl : TripRouteMapBitmapProvider {

    override fun fetchBitmap(config: TripRouteMapBitmapProvider.Config): Single<Bitmap> =
        config.mapView.map
            // The map is handed out on the main thread, where the map view lives.
            .subscribeOn(AndroidSchedulers.mainThread())
            .flatMap { map ->
                Single.create<Bitmap> { emitter ->
                    val context = config.mapView.mapView.context
                    val handlerThread = HandlerThread("tripRouteMapBitmapThread")
                    handlerThread.start()
                    GenericMapRouteHelper(
                        map,
                        context,
                        Handler(handlerThread.looper),
                        null,
                        config.mapRouteDisplayScheme,
                        0f,
                        RKPreferenceManager.getInstance(context)
                    ).apply {
                        setSnapshotCallback({ snapshot, _ ->
                            emitter.onSuccess(snapshot)
                            handlerThread.quitSafely()
                        }, config.tripUuid)
                        initWithTripInBackground(config.tripPoints, config.deviceApp)
                    }
                    emitter.setCancellable { handlerThread.quitSafely() }
                }
            }
}
