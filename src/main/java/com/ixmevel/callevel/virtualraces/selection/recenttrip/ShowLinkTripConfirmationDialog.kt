/*
 * View-model event pairing a race with a trip distance that may be null, which receivers must
 * handle.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

import com.ixmevel.callevel.virtualraces.selection.races.ActiveVirtualRace

data class ShowLinkTripConfirmationDialog(val virtualRace: ActiveVirtualRace, val tripDistance: Double?): VirtualRaceRecentTripViewModelEvent()
