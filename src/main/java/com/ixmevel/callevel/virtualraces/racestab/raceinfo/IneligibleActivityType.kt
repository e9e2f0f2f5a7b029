package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewModelEvent] indicating that the user's activity type is not
 * eligible to participate in the Virtual Race.
 */
internal object IneligibleActivityType : VirtualRaceInfoViewModelEvent()
