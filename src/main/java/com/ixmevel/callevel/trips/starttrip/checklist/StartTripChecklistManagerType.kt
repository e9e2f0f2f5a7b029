/*
 * Contract for starting a checklist request and reporting a location-permission grant.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import io.reactivex.Single

interface StartTripChecklistManagerType {
    fun processNewRequest(): Single<StartTripChecklistResult>
    fun locationPermissionGranted()
}
