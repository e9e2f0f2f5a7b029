/*
 * Declares reactive reads of a stored trip and its recorded points, both keyed by the internal
 * trip id.
 */
package com.ixmevel.callevel.trips.shareversiontwo.repository;

import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.UUID;

public interface ITripRepository {

    Maybe<Trip> getTrip(final long tripId);

    Single<List<TripPoint>> getTripPoints(final long tripId, final UUID activityType);

}
