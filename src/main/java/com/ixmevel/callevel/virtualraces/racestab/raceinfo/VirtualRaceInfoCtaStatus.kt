package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * Represents the possible actions of a given CTA (join now, already joined, to be completed)
 */
sealed class VirtualRaceInfoCtaStatus
