/*
 * Wraps a database handle opened at construction and exposes a trip's step data as a lazy Single.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Context;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.RKTripStepsData;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Single;

import java.util.List;

public class StepsDataRepository {
    private final DatabaseManager databaseManager;

    public StepsDataRepository(Context context) {
        databaseManager = DatabaseManager.openDatabase(context);
    }

    public Single<List<RKTripStepsData>> getStepsDataForTrip(Trip trip) {
        // The query runs on each subscription, on the subscriber's thread unless a scheduler is
        // applied.
        return Single.fromCallable(() -> databaseManager.getTripStepsDataForTrip(trip.getUuid()));
    }
}
