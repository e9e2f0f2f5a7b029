/*
 * Contract for building an ActiveTrip from a TripPropertyHolder and delivering it asynchronously.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip

import io.reactivex.Single

interface TripCreatorType {
    fun createTrip(propertyHolder: TripPropertyHolder): Single<ActiveTrip>
}
