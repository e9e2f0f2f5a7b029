package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip

/**
 * Interface to provide the currently active trip.
 */
interface ActiveTripProvider {

    /**
     * Nullable, so callers must handle there being no active trip.
     */
    val activeTrip: ActiveTrip?
}
