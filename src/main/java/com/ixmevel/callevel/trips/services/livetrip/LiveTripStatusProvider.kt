package com.ixmevel.callevel.trips.services.livetrip

import io.reactivex.Observable

/**
 * status is the current value; statusObservable emits it and every later change.
 */
interface LiveTripStatusProvider {
    val status: Status
    val statusObservable: Observable<Status>
}
