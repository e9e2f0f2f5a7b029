package com.ixmevel.callevel.pro.beans.analytics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.pro.data.database.DatabaseAccess;
import com.ixmevel.callevel.pro.data.database.Marshaller;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

/**
 * Interacts with database rows which represent {@link WearEvent}s
 */
public class EventDatabaseInteractor implements DatabaseAccess<WearEvent> {

    /**
     * Event rows live in this table; the resent marker that updateMRE writes goes to the separate
     * "prop" table instead.
     */
    private static final String TABLE_NAME = "event";

    @Override
    public Observable<WearEvent> query(boolean distinct, String[] columns, String selection,
                                             String[] selectionArgs, String groupBy, String having,
                                             String orderBy, String limit, SQLiteDatabase database) {
        // The new WearEvent is only a prototype; its fromCursor builds one fresh WearEvent per
        // cursor row.
        return Marshaller.unmarshall(() ->
                database.query(distinct, TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit), new WearEvent());
    }

    @Override
    public Observable<WearEvent> query(SQLiteDatabase database, String where, String... args) {
        return Marshaller.unmarshall(() ->
                database.query(TABLE_NAME, null, where, args, null, null, null, null), new WearEvent());
    }

    @Override
    public Observable<WearEvent> query(String rawSql, SQLiteDatabase database, String... args) {
        return Marshaller.unmarshall(() -> database.rawQuery(rawSql, args), new WearEvent());
    }

    /**
     * Saves a list of events to the table
     */
    @Override
    public Completable save(Collection<WearEvent> objects, SQLiteDatabase database) {
        // Nothing is inserted until subscription. Each row is inserted separately and the row ids
        // are not checked, so an empty collection just completes.
        return Completable.create(e -> {
            for (WearEvent event : objects) {
                ContentValues contentValues = event.getContentValues();
                database.insert(TABLE_NAME, null, contentValues);
            }
            e.onComplete();
        });
    }

    /**
     * Saves a single event to the table
     */
    public Single<Long> saveEvent(WearEvent event, SQLiteDatabase database) {
        // Emits the id that SQLiteDatabase.insert returns for the new row.
        return Single.fromCallable(() -> {
           ContentValues contentValues = event.getContentValues();
           return database.insert(TABLE_NAME, null, contentValues);
        });
    }

    /**
     * Query event table to get unsynced events, up to the given limit
     */
    public Observable<WearEvent> fetchUnsyncedEvents(int limit, SQLiteDatabase database) {
        // There is no selection or ordering, so any rows in the table qualify. For example, a
        // limit of 50 becomes the LIMIT clause "50".
        return Marshaller.unmarshall(() ->
                        database.query(TABLE_NAME,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        String.valueOf(limit)),
                new WearEvent());
    }

    /**
     * Updates a list of events to indicate that they have been resent to the MRE
     * This is done by adding a prop to that event to indicate that it has been sent
     */
    public Completable updateMRE(List<WearEvent> events, SQLiteDatabase database) {
        // Adds one "prop" row per event, keyed by the event's id. The event row itself is left
        // unchanged.
        return Completable.fromAction( () -> {
            for (WearEvent event : events) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("eventId", event.getId());
                contentValues.put("name", EventProperty.MOBILE_RESENT_EVENT.name());
                contentValues.put("value", true);
                database.insert("prop", null, contentValues);
            }
        });
    }

    /**
     * Deletes list of events from the local event table
     */
    public Completable delete(SQLiteDatabase database, List<WearEvent> events) {
        return Completable.fromAction( () -> {
            // Ids are longs and are inlined as digits. For example, ids 3, 7 and 9 give "_id IN
            // (3,7,9)". With no events the clause is "_id IN ()", which matches no rows.
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            //Prepare sql for delete events list
            for (WearEvent event : events) {
                long id = event.getId();
                sb.append(String.valueOf(id));
                sb.append(",");
            }
            // Drop the trailing comma, if any ids were appended
            if (!events.isEmpty()) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(")");
            String WHERE = "_id IN " + sb.toString();
            database.delete(TABLE_NAME, WHERE, null);
        });
    };

}
