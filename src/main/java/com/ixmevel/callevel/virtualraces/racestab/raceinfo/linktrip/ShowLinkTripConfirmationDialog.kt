package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * An event to show the confirmation dialog for linking a trip to a virtual race
 */
internal data class ShowLinkTripConfirmationDialog(
    val virtualRace: LinkableVirtualRace,
    val tripDistance: Double?
) : VirtualRaceRecentTripViewModelEvent()
