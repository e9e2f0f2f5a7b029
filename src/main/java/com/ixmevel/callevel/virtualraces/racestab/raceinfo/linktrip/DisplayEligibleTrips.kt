package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * An event to display the trips that are eligible for linking to a virtual race.
 */
internal data class DisplayEligibleTrips(
    val trips: List<VirtualRaceRecentTripDTO>
) : VirtualRaceRecentTripViewModelEvent()
