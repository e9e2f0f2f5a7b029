package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * Represents that the view has appeared
 *
 * No payload; observers can compare by identity against this single instance.
 */
object VirtualRaceLinkTripViewAppeared : VirtualRaceRecentTripViewEvent()
