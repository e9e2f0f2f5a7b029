/*
 * Singleton view event requesting that the chosen trip be linked.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

object LinkTripToVirtualRace: VirtualRaceRecentTripViewEvent()
