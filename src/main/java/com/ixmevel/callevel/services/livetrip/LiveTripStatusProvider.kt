/*
 * Exposes the current live-trip status and a stream of status changes.
 */
package com.ixmevel.callevel.services.livetrip

import io.reactivex.Observable

interface LiveTripStatusProvider {
    fun getStatus(): Status
    fun getStatusObservable(): Observable<Status>
}
