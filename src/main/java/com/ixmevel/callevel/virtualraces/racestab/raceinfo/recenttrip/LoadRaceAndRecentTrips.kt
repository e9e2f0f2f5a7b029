/*
 * Event carrying the race and its event so recent trips can be loaded.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

data class LoadRaceAndRecentTrips(val virtualRace: VirtualRace, val virtualEvent: VirtualEvent): VirtualRaceRecentTripViewEvent()
