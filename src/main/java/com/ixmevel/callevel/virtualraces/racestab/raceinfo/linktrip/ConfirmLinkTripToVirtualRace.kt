package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

/**
 * Represents that user has confirmed the trip to link with a race
 *
 * Carries no data, so one shared instance serves every confirmation.
 */
object ConfirmLinkTripToVirtualRace : VirtualRaceRecentTripViewEvent()
