package com.ixmevel.callevel.virtualraces.postactivity;

import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Maybe;

/**
 * Provides access to trip information.
 */
public interface VRCelebrationTripProvider {

    /**
     * Fetches the trip object for the given trip id.
     *
     * @param tripId unique id of trip to fetch.
     * @return the trip associated with the trip id.
     */
    Maybe<Trip> getTrip(String tripId);
}
