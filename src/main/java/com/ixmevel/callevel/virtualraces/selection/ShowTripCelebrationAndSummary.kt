/*
 * Event that carries a finished trip whose celebration and summary should be shown.
 */
package com.ixmevel.callevel.virtualraces.selection

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class ShowTripCelebrationAndSummary(val trip: HistoricalTrip) : VirtualRaceRecentTripViewModelEvent()
