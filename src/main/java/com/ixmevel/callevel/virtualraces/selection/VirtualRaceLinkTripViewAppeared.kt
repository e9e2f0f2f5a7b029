/*
 * Singleton view event with no data, a subtype of VirtualRaceRecentTripViewEvent.
 */
package com.ixmevel.callevel.virtualraces.selection

object VirtualRaceLinkTripViewAppeared: VirtualRaceRecentTripViewEvent()
