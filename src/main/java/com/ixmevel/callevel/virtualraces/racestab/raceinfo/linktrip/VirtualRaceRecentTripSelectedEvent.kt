/*
 * Carries the trip a user tapped in the recent-trips list.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class VirtualRaceRecentTripSelectedEvent(
    val trip: HistoricalTrip
)
