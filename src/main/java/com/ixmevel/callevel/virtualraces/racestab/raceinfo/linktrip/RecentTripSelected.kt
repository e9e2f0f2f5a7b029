package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

/**
 * An event emitted when a recent trip is selected from the list
 */
data class RecentTripSelected(
    val trip: HistoricalTrip
) : VirtualRaceRecentTripViewEvent()
