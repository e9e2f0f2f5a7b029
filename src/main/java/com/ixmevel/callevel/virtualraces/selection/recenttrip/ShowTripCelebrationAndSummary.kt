/*
 * View-model event wrapping one HistoricalTrip, compared by that trip's own equality.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class ShowTripCelebrationAndSummary(val trip: HistoricalTrip) : VirtualRaceRecentTripViewModelEvent()
