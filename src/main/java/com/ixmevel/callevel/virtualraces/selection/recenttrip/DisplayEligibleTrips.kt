/*
 * View-model event carrying a list of recent trip DTOs, compared by list equality.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

data class DisplayEligibleTrips(val trips: List<VirtualRaceRecentTripDTO>): VirtualRaceRecentTripViewModelEvent()
