/*
 * Back-press signal from the view, logged as a "Back" CTA event.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

object VirtualRaceLinkTripBackPressed : VirtualRaceRecentTripViewEvent()
