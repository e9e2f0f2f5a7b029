/*
 * A recent trip with its date as a Long and a mutable selection flag.
 */
package com.ixmevel.callevel.virtualraces.selection

import com.ixmevel.callevel.trips.model.HistoricalTrip

data class VirtualRaceRecentTripDTO(val tripDate: Long, val trip: HistoricalTrip, var isSelected: Boolean)
