package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import com.ixmevel.callevel.virtualraces.VirtualEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

/**
 * A [VirtualRaceInfoViewEvent] indicating that the user confirmed starting the given
 * [VirtualRace] of the given [VirtualEvent].
 */
internal data class StartTripConfirmed(
    val virtualEvent: VirtualEvent,
    val virtualRace: VirtualRace
) : VirtualRaceInfoViewEvent()
