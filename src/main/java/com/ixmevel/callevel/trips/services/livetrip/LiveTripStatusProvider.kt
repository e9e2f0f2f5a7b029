/*
 * Exposes the current live-trip Status and an Observable stream of its changes.
 */
package com.ixmevel.callevel.trips.services.livetrip

import com.ixmevel.callevel.services.livetrip.Status
import io.reactivex.Observable

interface LiveTripStatusProvider {
    val status: Status
    val statusObservable: Observable<Status>
}
