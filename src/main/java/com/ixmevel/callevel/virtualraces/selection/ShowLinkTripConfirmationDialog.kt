/*
 * Event that asks for confirmation before a trip is linked to a race.
 */
package com.ixmevel.callevel.virtualraces.selection

data class ShowLinkTripConfirmationDialog(val virtualRace: SelectableVirtualRace, val tripDistance: Double?) :
    VirtualRaceRecentTripViewModelEvent()
