/*
 * Saves a trip to the local database in one transaction and then starts activity and shoe syncs,
 * all wrapped in a deferred Completable. Callers build a SaveTripConfig from a trip, choose which
 * extra data to store through its chained setters, and pass it with a Context to saveTrip. Nothing
 * runs until the Completable is subscribed.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Context;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.io.sync.ShoesSync;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.Trip;

import io.reactivex.Completable;

public class SaveTripObservable {

    /**
     * Starts the activity push sync and the shoes sync; it is called only after the save
     * transaction has ended without an exception.
     */
    private void syncTrip(Context context) {
        final ActivityPushSync activityPushSync = new ActivityPushSync();
        activityPushSync.start(context);

        final ShoesSync shoesSync = new ShoesSync();
        shoesSync.start(context);
    }

    public Completable saveTrip(SaveTripObservable.SaveTripConfig saveTripConfig, Context context) {
        // fromAction runs the body on each subscription, so subscribing twice saves and syncs
        // twice.
        return Completable.fromAction(() -> {
                final DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
                databaseManager.getDatabase().beginTransaction();
                // If saveTrip throws, setTransactionSuccessful is skipped, so endTransaction rolls
                // the transaction back. The error then reaches the subscriber and syncTrip does
                // not run.
                try {
                    TripsModule.getTripsPersister().saveTrip(saveTripConfig.trip, saveTripConfig.saveUserSettings, saveTripConfig.saveTripEvents, saveTripConfig.saveHeartRate, saveTripConfig.saveSteps);
                    databaseManager.getDatabase().setTransactionSuccessful();
                } finally {
                    databaseManager.getDatabase().endTransaction();
                }

                syncTrip(context);
        });
    }

    /**
     * The flags start as false, so data not switched on is saved with false. Example: new
     * SaveTripConfig(trip).withSteps(true) passes steps true and heart rate, trip events and user
     * settings false.
     */
    public static class SaveTripConfig {
        private final Trip trip;
        private boolean saveHeartRate;
        private boolean saveSteps;
        private boolean saveTripEvents;
        private boolean saveUserSettings;

        public SaveTripConfig(final Trip trip) {
            this.trip = trip;
        }

        public SaveTripObservable.SaveTripConfig withHeartRate(final boolean saveHeartRate) {
            this.saveHeartRate = saveHeartRate;
            return this;
        }

        public SaveTripObservable.SaveTripConfig withSteps(final boolean saveSteps) {
            this.saveSteps = saveSteps;
            return this;
        }

        public SaveTripObservable.SaveTripConfig withTripEvents(final boolean saveTripEvents) {
            this.saveTripEvents = saveTripEvents;
            return this;
        }

        public SaveTripObservable.SaveTripConfig withUserSettings(final boolean saveUserSettings) {
            this.saveUserSettings = saveUserSettings;
            return this;
        }
    }

}
