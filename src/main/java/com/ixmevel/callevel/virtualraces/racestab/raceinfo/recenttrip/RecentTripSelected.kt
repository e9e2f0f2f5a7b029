/*
 * Event raised when the user picks one of the listed trips.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class RecentTripSelected(val trip: HistoricalTrip): VirtualRaceRecentTripViewEvent()
