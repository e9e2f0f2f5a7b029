/*
 * View-model event carrying a trip; the activity answers it by opening LiveTripLanderActivity.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class ShowTripCelebrationAndSummary(val trip: HistoricalTrip): VirtualRaceRecentTripViewModelEvent()
