/*
 * Model event asking to show the link confirmation; tripDistance may be null.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

data class ShowLinkTripConfirmationDialog(val virtualRace: LinkableVirtualRace, val tripDistance: Double?): VirtualRaceRecentTripViewModelEvent()
