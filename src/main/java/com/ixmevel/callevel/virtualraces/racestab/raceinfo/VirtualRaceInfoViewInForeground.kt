package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewEvent] used to signal the ViewModel that the view is in a
 * foreground state.
 */
internal object VirtualRaceInfoViewInForeground : VirtualRaceInfoViewEvent()
