/*
 * Singleton view event with no data, so each use refers to the same instance.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

object ConfirmLinkTripToVirtualRace : VirtualRaceRecentTripViewEvent()
