package com.ixmevel.callevel.trips.tripSummary

/**
 * Shows the trip summary including data for the personal trip summary
 * and the trip map.
 */
data class ShowTripSummaryWithMap(val tripSummaryData: BaseTripSummaryData, val mapData: MapSummaryData) : BaseTripSummaryViewModelEvent()
