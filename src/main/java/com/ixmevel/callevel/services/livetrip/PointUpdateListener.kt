/*
 * Callback for receiving each TripPoint as it is added.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.TripPoint

interface PointUpdateListener {
    fun pointAdded(newTripPoint: TripPoint)
}
