/*
 * Declares looking up the race record ranks that relate to a new trip.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration;

import com.ixmevel.callevel.raceRecords.RaceRecordRank;
import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

public interface RaceRecordRankProvider {
    List<RaceRecordRank> getRecordsForNewTrip(Trip trip);
}
