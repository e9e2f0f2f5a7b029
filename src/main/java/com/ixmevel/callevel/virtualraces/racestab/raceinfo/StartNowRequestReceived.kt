package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import com.ixmevel.callevel.virtualraces.VirtualEvent

/**
 * A [VirtualRaceInfoViewEvent] indicating that the user requested to start a Virtual Race
 * of the given [VirtualEvent].
 */
internal data class StartNowRequestReceived(
    val virtualEvent: VirtualEvent
) : VirtualRaceInfoViewEvent()
