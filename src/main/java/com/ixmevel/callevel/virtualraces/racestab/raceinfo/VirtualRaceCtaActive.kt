package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * Represents that the CTA should trigger device tracking.
 *
 * Stateless singleton.
 */
object VirtualRaceCtaActive : VirtualRaceInfoCtaStatus()
