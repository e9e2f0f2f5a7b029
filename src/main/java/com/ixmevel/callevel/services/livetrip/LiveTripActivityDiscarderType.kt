/*
 * A single operation that throws a trip away instead of saving it.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.model.Trip

interface LiveTripActivityDiscarderType {

    fun discardTrip(trip: Trip)
}
