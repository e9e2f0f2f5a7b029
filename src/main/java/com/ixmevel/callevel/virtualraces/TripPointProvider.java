package com.ixmevel.callevel.virtualraces;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import io.reactivex.Single;

import java.util.List;

/**
 * Provides trip points.
 */
public interface TripPointProvider {

    /**
     * Request the trip points for a trip.
     *
     * @param trip trip whose points to fetch.
     * @return a {@link Single} that emits trip points.
     */
    Single<List<TripPoint>> getTripPoints(Trip trip);
}
