/*
 * Declares the storage contract for trips and the data attached to them: trip points, step,
 * heart-rate and event records, plus ways to create, save, delete and look up trips.
 * tripCountObservable, getTripByUUID and getTripsAfterDateWithActivityTypes return RxJava Singles
 * that deliver one result or an error; the other methods return their results directly.
 */
package com.ixmevel.callevel.trips.persistence;

import android.util.Pair;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public interface TripsPersistor {
    int tripCount();

    Single<Integer> tripCountObservable();

    ArrayList<TripPoint> getUnsentTripPointsForTripID(long tripID);

    void saveTrip(Trip trip);

    ArrayList<TripPoint> getTripPointsForTrip(Trip trip);

    void saveTripAtomically(Trip trip);

    void deleteTrip(Trip trip);

    /**
     * Overload of deleteTrip(Trip) that also takes the date a goal was removed.
     */
    void deleteTrip(Trip trip, Date dateTimeGoalWasRemoved);

    void deleteTripEventsOfType(UUID uuid, RKTripEventData.RKTripDataPoint rkTripDataPoint);

    void deletePointsForTrip(Trip trip);

    void savePoint(TripPoint point);

    /**
     * Takes a list of point ids, not a single trip id as the method name suggests.
     */
    void setPointsSentForTripId(List<Long> pointIDs);

    void saveTripList(List<? extends HistoricalTrip> trips);

    void saveStepsData(RKTripStepsData data);

    void saveHeartRateData(RKTripHeartRateData data);

    void saveTripEvent(RKTripEventData data);

    /**
     * Overload of saveTrip(Trip) that passes four boolean flags along with the trip.
     */
    void saveTrip(Trip trip, boolean isDraft, boolean markActivityAsEdited, boolean markLocationAsEdited, boolean isEdited);

    ActiveTrip createNewActiveTrip(ActivityType activityType, Long startTime, Long deviceTimeStamp, JsonObject extendedData, TrackingMode trackingMode, String trackingState, long uniqueDeviceID);

    HistoricalTrip createNewHistoricalTrip(ActivityType activityType, Long startTime, JsonObject gaugeEvents, UUID uuid);

    /**
     * Returns android.util.Pair, so callers read the two Long values through its public first and
     * second fields.
     */
    Pair<Long, Long> getOldestNewestTripTimes();

    Single<Trip> getTripByUUID(String tripUuid);

    boolean tripHasDataPoint(UUID uuid, RKTripEventData.RKTripDataPoint points);

    List<Trip> getExcludedTrips(List<String> validActivityTypes);

    RKTripEventData latestDataPointForTrip(UUID tripUUID);

    Single<List<Trip>> getTripsAfterDateWithActivityTypes(Date sudocedStartDate, List<? extends ActivityType> allActiveActivityTypes);
}
