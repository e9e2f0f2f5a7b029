package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewEvent] indicating that a View passed a VirtualRaceInfoViewEvent
 * to the ViewModel, which doesn't support handling that ViewEvent type.
 */
internal object UnsupportedViewEvent : VirtualRaceInfoViewEvent()
