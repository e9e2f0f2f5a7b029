package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip

/**
 * Interface to provide the currently active trip.
 */
interface ActiveTripProvider {

    /**
     * The trip being tracked; callers read it only once a start request has produced one.
     */
    fun getActiveTrip(): ActiveTrip
}
