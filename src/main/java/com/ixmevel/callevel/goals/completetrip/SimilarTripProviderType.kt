package com.ixmevel.callevel.goals.completetrip

import com.ixmevel.callevel.trips.model.Trip

/**
 * A wrapper interface around TripsPersister similar trip queries.
 */
interface SimilarTripProviderType {

    /**
     * See [TripsPersister.getSimilarTrips]
     */
    fun getSimilarTrips(trip: Trip, limit: Int): List<Trip>
}
