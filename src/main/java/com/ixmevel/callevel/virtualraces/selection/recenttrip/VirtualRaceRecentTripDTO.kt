/*
 * Pairs a trip with its date in milliseconds and a mutable selection flag that the adapter changes
 * in place.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class VirtualRaceRecentTripDTO(
    val tripDate: Long,
    val trip: HistoricalTrip,
    var isSelected: Boolean
)
