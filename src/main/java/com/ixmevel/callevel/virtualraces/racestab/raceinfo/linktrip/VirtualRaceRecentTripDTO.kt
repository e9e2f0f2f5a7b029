/*
 * Holds one recent trip, its date used for header grouping, and a mutable selection flag.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class VirtualRaceRecentTripDTO(
    val tripDate: Long,
    val trip: HistoricalTrip,
    var isSelected: Boolean
)
