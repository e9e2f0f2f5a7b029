package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * Represents that user has generated an intent to navigate back
 *
 * Holds no state, so every back press reuses this one instance.
 */
object VirtualRaceLinkTripBackPressed : VirtualRaceRecentTripViewEvent()
