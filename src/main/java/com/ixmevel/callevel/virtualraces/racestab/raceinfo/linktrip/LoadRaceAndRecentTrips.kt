package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

/**
 * A request to load the current registered race information and the recent trips
 */
data class LoadRaceAndRecentTrips(
    val virtualRace: VirtualRace,
    val registeredEvent: RegisteredEvent
) : VirtualRaceRecentTripViewEvent()
