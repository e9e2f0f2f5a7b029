package com.ixmevel.callevel.trips.live

import io.reactivex.Single

/**
 * Asks the user to confirm discarding the running activity; emits true when confirmed.
 */
interface LiveTripActivityDiscardHandler {
    fun showConfirmation(): Single<Boolean>
}
