package com.ixmevel.callevel.trips.live

import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto
import io.reactivex.Single

/**
 * Tells the user that the race is not complete yet; emits true when the dialog is dismissed
 * (keep going) and false when the user chooses to stop.
 */
interface LiveTripVirtualRaceDiscardHandler {
    fun showConfirmation(virtualRaceIncompleteDto: VirtualRaceIncompleteDto): Single<Boolean>
}
