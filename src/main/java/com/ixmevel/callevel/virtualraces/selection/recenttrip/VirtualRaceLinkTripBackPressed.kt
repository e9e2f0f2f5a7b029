/*
 * Marks a back press; the view model only logs it.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

object VirtualRaceLinkTripBackPressed : VirtualRaceRecentTripViewEvent()
