package com.ixmevel.callevel.virtualraces.racestab.raceinfo

/**
 * A [VirtualRaceInfoViewModelEvent] indicating whether a request to start a
 * Virtual Race succeeded.
 */
internal data class StartTripRequestResult(
    val success: Boolean
) : VirtualRaceInfoViewModelEvent()
