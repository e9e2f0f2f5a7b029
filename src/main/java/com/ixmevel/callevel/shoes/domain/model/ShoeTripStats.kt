package com.ixmevel.callevel.shoes.domain.model

import com.ixmevel.callevel.trips.model.ActivityType

data class ShoeTripStats(
    val shoeId: String,
    /**
     * map of trip statistics, grouped by activity type. Data structure allows for multiple activity types
     */
    val tripStatsForActivityType: Map<ActivityType, TripStatsForActivityType>
) {
    /**
     * Recomputed on each access; an empty map gives 0.0.
     */
    val totalDistanceInMetersFromAllActivities: Double get() = tripStatsForActivityType.map {
        it.value.totalDistanceInMetersFromTrips // data structure allows for multiple activity types
    }.sum()
}
