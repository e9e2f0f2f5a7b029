package com.ixmevel.callevel.trips.tripSummary

import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint

/**
 * Loads the summary of [trip]; [tripPoints] is null when the points are not at hand yet.
 */
data class LoadTripMapAndStats(
    val trip: Trip,
    val tripPoints: List<TripPoint>?,
    val statsFormatter: StatsFormatter
) : BaseTripSummaryViewEvent()
