package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * Represents that the CTA is a countdown timer to a race's start date
 *
 * Value equality on startDate alone, so two countdowns to the same start compare equal.
 */
data class VirtualRaceCtaUpcoming(val startDate: Long) : VirtualRaceInfoCtaStatus()
