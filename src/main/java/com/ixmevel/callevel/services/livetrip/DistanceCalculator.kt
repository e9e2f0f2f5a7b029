package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.TripPoint

/**
 * Define a class that determines a straight line distance between two [TripPoint]s.
 */
interface DistanceCalculator {

    /**
     * Calculates the straight-line distance between two points, in meters.
     *
     * This is independent of pathways.
     */
    fun calculateDistanceMeters(point1: TripPoint, point2: TripPoint): Double
}
