package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.TripPoint

/**
 * Announces each newly received trip point to whoever listens for broadcasts.
 */
interface TripPointBroadcastManager {

    /**
     * Sends a broadcast for a new TripPoint that has been received.
     */
    fun sendNewTripPointBroadcast(tripPoint: TripPoint)

}
