/*
 * Singleton view event asking to confirm linking a trip to a race.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

object ConfirmLinkTripToVirtualRace: VirtualRaceRecentTripViewEvent()
