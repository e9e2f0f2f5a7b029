/*
 * Computes the straight-line distance between two trip points by handing their latitudes and
 * longitudes to Distance.distHaversine and returning its result unchanged.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.trips.model.TripPoint

/**
 * A [DistanceCalculator] implementation that wraps [Distance.distHaversine].
 */
internal class DistanceHaversineWrapper : DistanceCalculator {

    override fun calculateDistanceMeters(point1: TripPoint, point2: TripPoint): Double {
        return Distance.distHaversine(
            point1.latitude, point1.longitude, point2.latitude, point2.longitude
        )
    }
}
