package com.ixmevel.callevel.util

import com.google.android.gms.maps.model.LatLng

/**
 * Smooths one drawn segment of a trip route before it is put on a map.
 */
interface RouteSmoother {
    /**
     * @param deviceApp the app or device that recorded the trip, null or empty for this app
     * @return the points to draw; may hold fewer points than were given
     */
    fun smooth(deviceApp: String?, points: List<LatLng>): List<LatLng>
}
