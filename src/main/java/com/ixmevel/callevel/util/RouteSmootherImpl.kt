package com.ixmevel.callevel.util

import com.google.android.gms.maps.model.LatLng

/**
 * Smooths routes recorded by this app's own GPS with a three-point moving average; the first and
 * last point stay where they were recorded. Routes that another device app recorded (deviceApp
 * set) come from that device already processed and are drawn as given.
 */
class RouteSmootherImpl : RouteSmoother {

    override fun smooth(deviceApp: String?, points: List<LatLng>): List<LatLng> {
        if (!deviceApp.isNullOrEmpty() || points.size < 3) {
            return points
        }
        val smoothed = ArrayList<LatLng>(points.size)
        smoothed.add(points.first())
        for (i in 1 until points.size - 1) {
            val previous = points[i - 1]
            val current = points[i]
            val next = points[i + 1]
            smoothed.add(LatLng((previous.latitude + current.latitude + next.latitude) / 3.0,
                (previous.longitude + current.longitude + next.longitude) / 3.0))
        }
        smoothed.add(points.last())
        return smoothed
    }
}
