/*
 * Data-free singleton view event, a separate type from the confirm-link object.
 */
package com.ixmevel.callevel.virtualraces.selection.recenttrip

object LinkTripToVirtualRace : VirtualRaceRecentTripViewEvent()
