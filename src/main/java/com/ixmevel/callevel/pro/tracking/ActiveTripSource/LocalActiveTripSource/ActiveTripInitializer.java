/*
 * Yields a trip to track: the given one unchanged, or, if it is null, a new ActiveTrip of the
 * requested activity type that is first inserted as a row in the trips table.
 * Observable.fromCallable runs this only on subscription and emits a single item.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

import io.reactivex.Observable;

class ActiveTripInitializer {
    static Observable<ActiveTrip> initializeLocalTrip(final ActiveTrip currentTrip,
                                                      final ActivityType activityType,
                                                      final SQLiteDatabase database) {
        return Observable.fromCallable(() -> {
            ActiveTrip trip = currentTrip;
            // A passed-in trip skips the insert, so it gets no second row, and activityType then
            // goes unused.
            if (trip == null) {
                trip = new ActiveTrip();
                trip.setActivityType(activityType);

                ContentValues contentValues = new ContentValues();
                contentValues.put("start_date", trip.getStartDate());
                contentValues.put("should_sync", true);
                contentValues.put("activity_type", activityType.getName());
                contentValues.put("uuid", trip.getTripUUID().toString());
                contentValues.put("utcOffset", trip.getUtcOffset());
                database.insert("trips", null, contentValues);
            }

            return trip;
        });
    }
}
