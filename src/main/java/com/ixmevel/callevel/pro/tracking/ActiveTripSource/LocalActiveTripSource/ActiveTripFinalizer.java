/*
 * Marks the trip for sync and writes its content values over the trips row whose uuid matches it.
 * Single.fromCallable defers the write until subscription, then emits the same trip object.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.beans.trips.Trip;

import io.reactivex.Single;

class ActiveTripFinalizer {
    static Single<Trip> finalizeTrip(final ActiveTrip trip,
                                     final SQLiteDatabase database) {
        return Single.fromCallable(() -> {
            saveToDb(trip, database);
            return trip;
        });
    }

    private static void saveToDb(final ActiveTrip trip, final SQLiteDatabase database) {
        trip.setShouldSync(true);
        ContentValues contentValues = trip.getContentValues();

        String selection = "uuid = ?";
        String[] selectionArgs = { trip.getTripUUID().toString() };

        // If no row has this UUID, update changes nothing and raises no error.
        database.update("trips", contentValues, selection, selectionArgs);
    }
}
