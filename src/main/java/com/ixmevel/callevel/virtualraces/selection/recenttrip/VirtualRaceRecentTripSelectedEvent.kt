/*
 * Carries the trip the user tapped in the recent trips list.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class VirtualRaceRecentTripSelectedEvent(val trip: HistoricalTrip)
