package com.ixmevel.callevel.trips.tripSummary

/**
 * What the trip summary view model's events ask of the summary screen (see
 * [HistoricalTripSummaryViewModelEventHandler]).
 */
interface HistoricalTripSummaryView {
    fun expandMap()

    fun loadTripSummaryWithMapFragment(tripData: BaseTripSummaryData, mapData: MapSummaryData)

    fun loadTripSummaryWithoutMapFragment(tripData: BaseTripSummaryData)
}
