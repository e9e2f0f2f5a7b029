/*
 * Declares replacing stored historical trips with a given list, or clearing them.
 */
package com.ixmevel.callevel.trips;

import com.ixmevel.callevel.trips.model.HistoricalTrip;

import java.util.List;

public interface TripDataStore {
    void setTrips(List<? extends HistoricalTrip> trip);
    void clearTrips();
}
