/*
 * Reads and writes Trip rows in the "trips" SQLite table through RxJava types. The three query
 * overloads differ only in how the cursor is produced, and each hands a cursor supplier and a
 * blank Trip to Marshaller.unmarshall, which uses Trip.fromCursor as its row factory. The save
 * methods return Completables built with create, so their loops run only when subscribed.
 * queryShouldSync finds trips pending upload, and saveSyncedTrip stamps them done through the same
 * web_sync_time and should_sync columns.
 */
package com.ixmevel.callevel.pro.beans.trips;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.data.database.DatabaseAccess;
import com.ixmevel.callevel.pro.data.database.Marshaller;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

public class TripDatabaseInteractor implements DatabaseAccess<Trip> {

    private static final String TABLE_NAME = "trips";

    @Override
    public Observable<Trip> query(final boolean distinct,
                                  final String[] projection,
                                  String selection,
                                  String[] selectionArgs,
                                  String groupBy,
                                  String having,
                                  String sortOrder,
                                  String limit,
                                  final SQLiteDatabase database) {
        // The query is passed as a supplier rather than run here, so Marshaller controls when the
        // cursor is opened.
        return Marshaller
                .unmarshall(() -> database.query(distinct,
                        TABLE_NAME,
                        projection,
                        selection,
                        selectionArgs,
                        groupBy,
                        having,
                        sortOrder,
                        limit),
                        new Trip());
    }

    @Override
    public Observable<Trip> query(final SQLiteDatabase database, final String selection, final String... args) {
        return Marshaller
                .unmarshall(() -> database.query(TABLE_NAME,
                        null,
                        selection,
                        args,
                        null,
                        null,
                        null,
                        null),
                        new Trip());
    }

    @Override
    public Observable<Trip> query(final String sql, final SQLiteDatabase database, final String... args) {
        // The raw SQL is run as given, and TABLE_NAME is not applied, so the statement must name
        // the table itself.
        return Marshaller
                .unmarshall(() -> database.rawQuery(sql, args),
                        new Trip());
    }

    @Override
    public Completable save(final Collection<Trip> objects, final SQLiteDatabase database) {
        return Completable
                .create(e -> {
                    // Each trip is inserted as a new row. An exception thrown in the loop skips
                    // onComplete, and Completable.create reports it as an error instead.
                    for (Trip trip : objects) {
                        final ContentValues cv = trip.getContentValues();
                        database.insert(TABLE_NAME, null, cv);
                    }
                    e.onComplete();
                });
    }

    public Completable saveSyncedTrip(final SQLiteDatabase database, final List<Trip> trips, final long timestamp) {
        return Completable
                .create(e -> {
                    for (Trip trip : trips) {
                        // This mutates the caller's Trip objects as well as the rows: afterwards
                        // each trip in the list holds the timestamp and has shouldSync set to
                        // false.
                        trip.setWebSyncTime(timestamp);
                        trip.setShouldSync(false);
                        final ContentValues cv = trip.getContentValues();
                        final String selection = "uuid = ?";
                        // Rows are matched by UUID text, so a trip with no stored row updates
                        // nothing.
                        final String[] args = {trip.getTripUUID().toString()};
                        database.update(TABLE_NAME, cv, selection, args);
                    }
                    e.onComplete();
                });
    }

    public Observable<Trip> queryShouldSync(SQLiteDatabase database){
        final String selection = "web_sync_time = ? AND should_sync = ?";
        // Both arguments are passed as strings, "-1" and "1". They match rows never stamped whose
        // should_sync boolean was saved as 1.
        return query(database, selection, String.valueOf(Trip.UNSYNCED_TIMESTAMP), String.valueOf(1));
    }
}
