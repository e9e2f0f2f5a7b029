package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

/**
 * Item present in Race Info participants tab list
 */
sealed class VirtualRaceInfoItem
