/*
 * Keeps one process-wide store of four lists, each replaced whole by its setter or clear method
 * and read by its getter. Every accessor is synchronized on the single instance, so a reader sees
 * either the old or the new list reference.
 */
package com.ixmevel.callevel.trips;

import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands large trip data (trips of a list, a trip's points, heart rate and steps data) from one
 * screen to the next, which an intent could not carry. Each kind stays until it is cleared or set
 * again; getters give empty lists when nothing is set.
 */
public class TripDataStoreImpl implements TripDataStore {

    /**
     * Built at class load; the private constructor leaves this as the only instance.
     */
    private static final TripDataStoreImpl INSTANCE = new TripDataStoreImpl();

    private List<HistoricalTrip> trips = new ArrayList<>();
    private List<TripPoint> tripPoints = new ArrayList<>();
    private List<RKTripHeartRateData> heartRateData = new ArrayList<>();
    private List<RKTripStepsData> tripStepsData = new ArrayList<>();

    public static TripDataStoreImpl getInstance() {
        return INSTANCE;
    }

    private TripDataStoreImpl() {
    }

    @Override
    public synchronized void setTrips(List<? extends HistoricalTrip> trips) {
        // Copied so later changes to the caller's list do not reach the store; the copy also holds
        // any HistoricalTrip subtype as List<HistoricalTrip>.
        this.trips = new ArrayList<>(trips);
    }

    @Override
    public synchronized void clearTrips() {
        // A new list is assigned rather than clearing the old one, so a list a caller already got
        // from getTrips keeps its contents.
        trips = new ArrayList<>();
    }

    public synchronized List<HistoricalTrip> getTrips() {
        // Returns the stored list itself, not a copy; the lock covers only reading the reference.
        return trips;
    }

    public synchronized void setTripPoints(List<TripPoint> tripPoints) {
        // The caller's list is kept without copying; null becomes an empty list so getTripPoints
        // never returns null.
        this.tripPoints = tripPoints != null ? tripPoints : new ArrayList<>();
    }

    public synchronized List<TripPoint> getTripPoints() {
        return tripPoints;
    }

    public synchronized void clearTripPoints() {
        tripPoints = new ArrayList<>();
    }

    public synchronized void setHeartRateData(List<RKTripHeartRateData> heartRateData) {
        this.heartRateData = heartRateData != null ? heartRateData : new ArrayList<>();
    }

    public synchronized List<RKTripHeartRateData> getHeartRateData() {
        return heartRateData;
    }

    public synchronized void clearHeartRateData() {
        heartRateData = new ArrayList<>();
    }

    public synchronized void setTripStepsData(List<RKTripStepsData> tripStepsData) {
        this.tripStepsData = tripStepsData != null ? tripStepsData : new ArrayList<>();
    }

    public synchronized List<RKTripStepsData> getTripStepsData() {
        return tripStepsData;
    }

    public synchronized void clearTripStepsData() {
        tripStepsData = new ArrayList<>();
    }
}
