/*
 * Reads and writes AnalyticProperty rows in the "prop" table of the SQLite database passed to each
 * call. Each query overload wraps the actual database query in a lambda and passes it to
 * Marshaller.unmarshall with a fresh empty AnalyticProperty prototype, which yields an Observable
 * of properties. save inserts rows inside a Completable, so nothing is written until that
 * Completable is subscribed. fetchWithEventId narrows the where-clause overload to the properties
 * of a single event.
 */
package com.ixmevel.callevel.pro.beans.analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.data.database.DatabaseAccess;
import com.ixmevel.callevel.pro.data.database.Marshaller;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Collection;

public class AnalyticPropertyDatabaseInteractor implements DatabaseAccess<AnalyticProperty> {

    private static final String TABLE_NAME = "prop";

    @Override
    public Observable<AnalyticProperty> query(final boolean distinct, final String[] columns, final String selection,
                              final String[] selectionArgs, final String groupBy,
                              final String having, final String orderBy, final String limit,
                              final SQLiteDatabase database) {
        return Marshaller.unmarshall(() -> database.query(distinct, TABLE_NAME, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit), new AnalyticProperty());
    }


    @Override
    public Observable<AnalyticProperty> query(final SQLiteDatabase database, final String whereClause,
                                              final String... whereArgs) {
        // Passing null for columns makes SQLiteDatabase return every column, and a null
        // whereClause matches every row.
        return Marshaller.unmarshall(() -> database.query(TABLE_NAME, null, whereClause, whereArgs,
                null, null, null, null), new AnalyticProperty());
    }

    @Override
    public Observable<AnalyticProperty> query(final String sql, final SQLiteDatabase database,
                                              final String... selectionArgs) {
        return Marshaller.unmarshall(() -> database.rawQuery(sql, selectionArgs), new AnalyticProperty());
    }

    @Override
    public Completable save(final Collection<AnalyticProperty> objects, final SQLiteDatabase database) {
        // The create body runs once per subscription, so subscribing twice inserts every row
        // twice.
        return Completable.create(emitter -> {
            for (final AnalyticProperty event : objects) {
                final ContentValues contentValues = event.getContentValues();
                // Each row is written with the eventId the property holds at this moment, which is
                // 0 unless setEventId was called first.
                database.insert(TABLE_NAME, null, contentValues);
            }
            emitter.onComplete();
        });
    }

    public Observable<AnalyticProperty> fetchWithEventId(final long eventId, final SQLiteDatabase db) {

        final String WHERE = "eventId = ?";
        // The id is bound as a string argument; for example, eventId 42 becomes "42" in place of
        // the placeholder.
        final String[] ARGS = {String.valueOf(eventId)};
        return query(db, WHERE, ARGS);

    }
}
