/*
 * A singleton case of the sealed view event, carrying no data.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

object VirtualRaceLinkTripViewAppeared: VirtualRaceRecentTripViewEvent()
