package com.ixmevel.callevel.trips.share.repository;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;
import java.util.UUID;

/**
 * Trip lookups for the share screen. Callers must handle getTrip completing empty when no trip has
 * the row ID.
 */
public interface ITripRepository {

    /**
     * Get a trip observable
     * @param rowID the trip's ID
     * @return maybe the trip
     */
    Maybe<Trip> getTrip(long rowID);

    /**
     * Get a trip points observable
     * @param tripID the trip's ID
     * @param tripUUID the trip's UUID
     * @return list of trip points
     */
    Single<List<TripPoint>> getTripPoints(long tripID, UUID tripUUID);

}
