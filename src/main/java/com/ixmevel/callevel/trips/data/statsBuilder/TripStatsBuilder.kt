/*
 * Copies a trip's distance, calories, average speed, average pace and elapsed seconds straight
 * into Stats, without conversion.
 */
package com.ixmevel.callevel.trips.data.statsBuilder

import com.ixmevel.callevel.trips.model.Trip

object TripStatsBuilder : StatsBuilder<Trip> {
    override fun build(trip: Trip): Stats {
        return Stats(
            trip.distance,
            trip.calories,
            trip.averageSpeed,
            trip.averagePace,
            trip.elapsedTimeInSeconds
        )
    }
}
