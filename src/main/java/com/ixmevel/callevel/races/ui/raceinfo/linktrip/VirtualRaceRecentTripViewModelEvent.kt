package com.ixmevel.callevel.races.ui.raceinfo.linktrip

import com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip.VirtualRaceRecentTripDTO
import com.ixmevel.callevel.trips.model.HistoricalTrip

/**
 * Representation of events for [VirtualRaceRecentTripViewModel]
 */
sealed class VirtualRaceRecentTripViewModelEvent {
    /**
     * Displays a collection of eligible [VirtualRaceRecentTripDTO] trip models
     * so a user can pick a trip to link to a virtual race event.
     */
    data class DisplayEligibleTrips(val trips: List<VirtualRaceRecentTripDTO>) : VirtualRaceRecentTripViewModelEvent()

    /**
     * Displays a celebration screen and trip summary for a trip that has been
     * successfully linked to a virtual race.
     */
    data class ShowTripCelebrationAndSummary(val trip: HistoricalTrip) : VirtualRaceRecentTripViewModelEvent()

    /**
     * Displays a confirmation dialog for whether a user intends to link their trip to a virtual race
     */
    data class ShowLinkTripConfirmationDialog(val virtualRace: LinkableVirtualRace, val tripDistance: Double?) : VirtualRaceRecentTripViewModelEvent()
}
