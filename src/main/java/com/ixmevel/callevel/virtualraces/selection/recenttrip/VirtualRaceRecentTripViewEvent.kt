/*
 * The sealed root of the view events; VirtualRaceLinkTripViewAppeared is one case.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

sealed class VirtualRaceRecentTripViewEvent
