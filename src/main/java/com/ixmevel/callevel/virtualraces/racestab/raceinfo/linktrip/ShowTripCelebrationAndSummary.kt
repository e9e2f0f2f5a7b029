package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

/**
 * An event to show celebration and summary to the user.
 */
internal data class ShowTripCelebrationAndSummary(
    val trip: HistoricalTrip
) : VirtualRaceRecentTripViewModelEvent()
