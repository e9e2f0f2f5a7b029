package com.ixmevel.callevel.maps

import android.graphics.Bitmap
import com.ixmevel.callevel.MapRouteDisplayScheme
import com.ixmevel.callevel.trips.maps.MapViewWrapper
import com.ixmevel.callevel.trips.model.TripPoint
import io.reactivex.Single
import java.util.UUID

interface TripRouteMapBitmapProvider {
    fun fetchBitmap(config: Config): Single<Bitmap>

    /**
     * Inputs for one trip's route image: its points, the app that recorded them (the route is
     * smoothed by it), the map to draw on, and the marker and color resources.
     */
    data class Config(
        val tripUuid: UUID,
        val mapView: MapViewWrapper,
        val tripPoints: List<TripPoint>,
        val deviceApp: String?,
        val mapRouteDisplayScheme: MapRouteDisplayScheme
    )
}
