/*
 * Declares a sealed base type, with no members, for recent-trip view-model events.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

sealed class VirtualRaceRecentTripViewModelEvent()
