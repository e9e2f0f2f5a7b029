package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.Trip

/**
 * Contract for starting and stopping live tracking of a trip and reporting deletions.
 */
interface LiveTripLiveTrackingManagerType {
    fun startTracking(trip: ActiveTrip)
    fun stopTracking()
    fun onTripDeleted(trip: Trip)
}
