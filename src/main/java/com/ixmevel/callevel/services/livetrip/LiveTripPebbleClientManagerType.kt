package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip

interface LiveTripPebbleClientManagerType {
    /**
     * This method MUST be called post instantiation and prior to [startTracking]
     */
    fun bindStateUpdater(liveTripStateUpdater: LiveTripStateUpdater)
    /**
     * Tracking is skipped when the watch is unsupported or disconnected.
     */
    fun startTracking(trip: ActiveTrip)
    fun stopTracking()
}
