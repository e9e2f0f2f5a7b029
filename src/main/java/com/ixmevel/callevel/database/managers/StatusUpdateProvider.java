/*
 * Reads status updates: all of those attached to one trip, or the most recent hero-photo update
 * across a list of trips.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

public interface StatusUpdateProvider {
    List<StatusUpdate> getAllStatusUpdatesForTrip(Trip trip);

    StatusUpdate getMostRecentStatusUpdateHeroPhotoFromTrips(List<? extends Trip> trips);
}
