package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * Represents a completed state to participate in a virtual race e.g. (a CTA that just goes to the results page)
 */
data class VirtualRaceCtaComplete(val resultsUrl: String?) : VirtualRaceInfoCtaStatus()
