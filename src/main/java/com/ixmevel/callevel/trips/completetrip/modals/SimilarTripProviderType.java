/*
 * Declares looking up trips similar to a given trip, bounded by max.
 */
package com.ixmevel.callevel.trips.completetrip.modals;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

public interface SimilarTripProviderType {

    List<Trip> getSimilarTrips(Trip inputTrip, int max);
}
