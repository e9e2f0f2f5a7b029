/*
 * Per-activity totals: trip count, plus seconds and metres summed over those trips.
 */
package com.ixmevel.callevel.shoes.domain.model

data class TripStatsForActivityType(
    val numOfTrips: Int,
    val totalTimeInSecondsFromTrips: Long,
    val totalDistanceInMetersFromTrips: Double
)
