package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewEvent] used to signal the ViewModel that the view is in a
 * background state.
 */
internal object VirtualRaceInfoViewInBackground : VirtualRaceInfoViewEvent()
