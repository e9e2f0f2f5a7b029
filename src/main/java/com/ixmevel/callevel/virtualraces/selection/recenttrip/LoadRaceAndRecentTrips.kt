/*
 * View event carrying one ActiveVirtualRace; two events are equal when their races are equal.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

data class LoadRaceAndRecentTrips(val virtualRace: ActiveVirtualRace) : VirtualRaceRecentTripViewEvent()
