package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * Represents that user has selected a trip to link with a race
 *
 * Stateless event; the private constructor makes INSTANCE the only value.
 */
object LinkTripToVirtualRace : VirtualRaceRecentTripViewEvent()
