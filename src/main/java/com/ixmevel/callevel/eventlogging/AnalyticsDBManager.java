/*
 * Stores analytics events and their properties in an SQLite database and uploads them in batches.
 * Events handed to writeEvent go through a serialized processor that gathers up to 100 events or 2
 * seconds' worth, then writes them in one transaction as an "event" row plus one "prop" row per
 * property, adding user id and locale props. After each non-empty batch, if enough time has passed
 * since the last push, pushEvents reads a preference-limited number of events, tags them with a
 * resent prop, posts them as JSON and, on success, records the push time and deletes them. The
 * lazily built batch writer shares numQueuedEvents with its subscriber under the instance lock.
 * Schema upgrades run one SQL script from assets per version step.
 */
package com.ixmevel.callevel.eventlogging;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.ixmevel.callevel.logging.analytics.Event;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.exceptions.DatabaseUpgradeException;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class AnalyticsDBManager extends SQLiteAssetHelper {
    private static final String TAG = "AnalyticsDBManager";
    /**
     * One writable handle, opened in the constructor and used both by callers and by the batch
     * writer's subscriber on an io thread.
     */
    private final SQLiteDatabase db;
    protected final Context context;
    protected final Gson gson;

    AnalyticsDBManager(Context context) {
        // The asset database name and schema version 2; opening a stored database with a lower
        // version makes onUpgrade run the step scripts.
        super(context.getApplicationContext(), "EventLog.sqlite", null, 2);
        // Must be set before getWritableDatabase below, because opening the database can call
        // onUpgrade, which reads upgrade scripts through context's assets.
        this.context = context.getApplicationContext();
        // Opens the database eagerly, so any creation or upgrade happens during construction
        // rather than on first use.
        db = getWritableDatabase();
        preferences = RKPreferenceManager.getInstance(context.getApplicationContext());
        gson = new GsonBuilder().create();
    }

    /**
     * Runs the asset script for a single version step, e.g. toVersion 2 opens
     * "databases/EventLog.sqlite_upgrade_1-2.sql".
     */
    @SuppressWarnings({"ThrowableResultOfMethodCallIgnored", "null"})
    private void upgradeDB(SQLiteDatabase db, int toVersion) throws IOException {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = context.getAssets().open("databases/EventLog.sqlite_upgrade_"
                    + (toVersion - 1) + "-" + toVersion + ".sql");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            // Each non-blank trimmed line is executed as one statement, so a statement in the
            // script has to fit on a single line.
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (line.length() <= 0) {
                    continue;
                }
                db.execSQL(line);
            }
        } catch (Exception e) {
            String msg = "Exception while upgrading database to version " + toVersion;
            LogUtil.e(TAG, msg, e);
            // Any failure, including a failing execSQL, is rethrown unchecked, so it leaves
            // onUpgrade instead of being caught by that method's IOException handler.
            throw new DatabaseUpgradeException(msg, e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "Error closing a stream in AnalyticsDBManager.upgradeDB");
            }
        }
    }

    /**
     * Deferred so the query runs, and the current max-events preference is read, only when
     * something subscribes.
     */
    private Observable<Cursor> getEventsCursor() {
        return Observable.defer(() -> {
            int limit = preferences.getMaxEventsToSend();
            // Locale.US keeps the digits ASCII, e.g. limit 500 gives the SQL LIMIT "500".
            String limitString = String.format(Locale.US, "%d", limit);
            Cursor eventsCursor = db.query("event", null,
                    null, null, null, null, null, limitString);
            // The cursor is closed once the stream completes or errors, so it stays open while
            // eventAtCursorRx walks it.
            return Observable.just(eventsCursor).doAfterTerminate(eventsCursor::close);
        });
    }

    /**
     * Emits one list holding every readable event among at most getMaxEventsToSend rows; rows
     * whose props fail to parse still appear with the props read so far.
     */
    public Single<List<Event>> getEvents() {
        return getEventsCursor()
                .flatMap(new Function<Cursor, Observable<Event>>() {
                    @Override
                    public Observable<Event> apply(Cursor cursor) {
                        return eventAtCursorRx(cursor);
                    }
                })
                .toList();
    }

    private Observable<Event> eventAtCursorRx(final Cursor cursor) {
        return Observable.create(new ObservableOnSubscribe<Event>() {
            @Override
            public void subscribe(ObservableEmitter<Event> e) throws Exception {
                if (cursor != null) {
                    // On an empty cursor moveToFirst leaves it after the last row, so the loop is
                    // skipped and only onComplete is sent.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Event event = eventAtCursor(cursor);
                        if (event != null) {
                            e.onNext(event);
                        }
                        cursor.moveToNext();
                    }
                }
                e.onComplete();
            }
        });
    }

    /**
     * Builds an Event from the current row, then loads its props with a separate query on "prop"
     * keyed by the row's _id.
     */
    private Event eventAtCursor(Cursor cursor) {
        Event event = new Event();
        event.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        event.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        event.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
        String sourceDevice = cursor.getString(cursor.getColumnIndex("sourceDevice"));
        // A null or empty stored source falls back to EventSource.LOCAL.
        event.setEventSource(sourceDevice != null && !TextUtils.isEmpty(sourceDevice)
                ? EventSource.valueOf(sourceDevice)
                : EventSource.LOCAL);
        event.setType(EventType.valueOf(cursor.getString(cursor.getColumnIndex("event"))));

        EnumMap<EventProperty, String> props = getEventProps(event.getId());
        for (EventProperty key : props.keySet()) {
            event.addProp(key, props.get(key));
        }
        return event;
    }

    private EnumMap<EventProperty, String> getEventProps(long eventId) {
        EnumMap<EventProperty, String> eventProps = new EnumMap<>(EventProperty.class);
        Cursor c = null;
        try {
            c = db.query("prop", null, "eventId = ?", new String[]{String.valueOf(eventId)},
                    null, null, null);
            // An unknown property name makes valueOf throw, which ends the loop, so props after
            // that row are not read.
            while (c.moveToNext()) {
                eventProps.put(EventProperty.valueOf(c.getString(c.getColumnIndex("name"))),
                        c.getString(c.getColumnIndex("value")));
            }
        } catch (IllegalArgumentException iae) {
            // Thrown when a property with this name is not found
            LogUtil.e(TAG, "Could not read property", iae);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return eventProps;
    }

    /**
     * All deletes share one transaction, so either every listed "event" row is removed or none is.
     */
    void deleteEvents(List<Long> eventIdList) {
        db.beginTransaction();
        try {
            for (Long id : eventIdList) {
                db.delete("event", "_id = ?",
                        new String[]{String.valueOf(id)});
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Adds a MOBILE_RESENT_EVENT prop with value true to each listed event before upload, so
     * events that are read again after a failed push carry that prop.
     */
    private void setMre(List<Long> eventIdList) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            for (Long eventId : eventIdList) {
                // The same ContentValues is reused; each put overwrites the previous event's
                // values.
                values.put("eventId", eventId);
                values.put("name", EventProperty.MOBILE_RESENT_EVENT.name());
                values.put("value", Boolean.TRUE);
                db.insertOrThrow("prop", null, values);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtil.e(TAG, "Unable to insert MRE", e);
        } finally {
            db.endTransaction();
        }
    }

    // Batched writing of events
    private int numQueuedEvents = 0;
    /**
     * Absent until the first writeEvent, and reset to absent by destroyClassBatchWriter, after
     * which the next write builds a fresh processor and subscription.
     */
    private Optional<FlowableProcessor<Event>> eventWriteBatcher = Optional.absent();
    private Optional<Disposable> writeBatcherDisposable = Optional.absent();

    /**
     * Counts the event as queued after handing it on; the subscriber subtracts each batch's size,
     * so the count reflects events not yet taken by a batch.
     */
    synchronized void writeEvent(final Event event) {
        getBatchWriter().onNext(event);
        ++numQueuedEvents;
    }

    /**
     * Synchronized with writeEvent and destroyClassBatchWriter, so the processor and its
     * disposable are created or cleared as one pair.
     */
    private synchronized FlowableProcessor<Event> getBatchWriter() {
        if (!eventWriteBatcher.isPresent()) {
            Pair<FlowableProcessor<Event>, Disposable> batchWriterStuff = createBatchWriter();
            eventWriteBatcher = Optional.of(batchWriterStuff.first);
            writeBatcherDisposable = Optional.of(batchWriterStuff.second);
        }
        return eventWriteBatcher.get();
    }

    // Snoop upon the number of queued events and facilitate the destruction of members by controlling access
    private synchronized void destroyClassBatchWriter() {
        // Teardown happens only when no events are counted as queued; otherwise the writer is kept
        // for the batch still pending.
        if (numQueuedEvents <= 0) {
            if (eventWriteBatcher.isPresent()) {
                eventWriteBatcher = Optional.absent();
            }

            if (writeBatcherDisposable.isPresent()) {
                writeBatcherDisposable.get().dispose();
                writeBatcherDisposable = Optional.absent();
            }
            numQueuedEvents = 0;
        }
    }

    /**
     * Returns the processor to feed and the subscription that writes its batches.
     */
    private Pair<FlowableProcessor<Event>, Disposable> createBatchWriter() {
        PublishProcessor<Event> processor = PublishProcessor.create();
        // Serializing the processor orders onNext calls that may come from different threads.
        FlowableProcessor<Event> subject = processor.toSerialized();

        Disposable sync = subject
            .buffer(2000, TimeUnit.MILLISECONDS, 100)
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .subscribe(eventList -> {
                // The timer emits empty lists when nothing arrived, which is the cue to try
                // tearing the writer down.
                if (eventList == null || eventList.isEmpty()) {
                    destroyClassBatchWriter();
                } else {
                    synchronized (AnalyticsDBManager.this) {
                        // Decremented under the same lock as writeEvent and
                        // destroyClassBatchWriter so the count cannot be changed mid-check.
                        numQueuedEvents -= eventList.size();
                    }
                    // The whole batch is wrapped in one transaction, with each write also opening
                    // its own transaction inside it.
                    db.beginTransaction();
                    try {
                        for (Event event : eventList) {
                            write(event);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    // A push is considered only after a non-empty batch has been written.
                    if (shouldPushEvents()) {
                        pushEvents();
                    }
                }
            }, throwable -> {
                LogUtil.w(TAG, "Unable to write event batch to event DB.", throwable);
            });

        return Pair.create(subject, sync);
    }

    /**
     * Inserts one event row and its props; every exception is logged and swallowed so one bad
     * event does not stop the batch.
     */
    private void write(Event event) {
        try {
            ContentValues cv = new ContentValues();
            // The stored timestamp is the time of writing, not a time taken from the event.
            cv.put("timestamp", System.currentTimeMillis());
            cv.put("event", event.getType().name());
            cv.put("sourceDevice", event.getEventSource().name());

            EnumMap<EventProperty, String> props = event.getProps();

            // Add in the universal user props.

            props.put(EventProperty.USER_ID, String.valueOf(preferences.getUserId()));
            // Alongside the user id, each stored event gets system language, system locale and the
            // full app locale string.
            Locale systemLocale = preferences.getSystemLocale();
            Locale appLocale = preferences.getAppLocale();
            props.put(EventProperty.SYSTEM_LANGUAGE, systemLocale.getLanguage());
            props.put(EventProperty.SYSTEM_LOCALE, systemLocale.toString());
            props.put(EventProperty.APP_LANGUAGE, appLocale.toString());
            Configuration configuration = context.getResources().getConfiguration();

            LogUtil.d(TAG, "aloc=" + appLocale + ", sloc=" + systemLocale + ", config.locale=" + configuration.locale);

            // METRIC events are not logged at info level.
            if (event.getType() == null || !event.getType().equals(EventType.METRIC)) {
                LogUtil.i(TAG, "Logging event -> " + event.getType() + " Properties ->" + props);
            }

            // Event row and prop rows are written together so an event is not left with only some
            // of its props.
            db.beginTransaction();
            long eventId = -1;
            try {
                eventId = db.insertOrThrow("event", null, cv);
                // After clearing, eventId stays set while name and value are overwritten for each
                // prop row.
                cv.clear();
                cv.put("eventId", eventId);
                for (EventProperty propName : props.keySet()) {
                    cv.put("name", propName.name());
                    cv.put("value", props.get(propName));
                    db.insertOrThrow("prop", null, cv);
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.e(TAG, "Could not insert log event", e);
                // eventId is still -1 if the event insert itself failed, in which case nothing is
                // deleted.
                discardPartialEvent(eventId);
            } catch (Exception e) {
                LogUtil.e(TAG, "Could not insert log event... not SQL", e);
                discardPartialEvent(eventId);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Event Logger Crash with Exception", e);
        }
    }

    /**
     * Deletes whatever rows of the failed event were inserted, then marks the transaction
     * successful so endTransaction commits those deletions instead of rolling back.
     */
    private void discardPartialEvent(long eventId) {
        if (eventId != -1) {
            db.delete("prop", "eventId = ?", new String[]{String.valueOf(eventId)});
            db.delete("event", "_id = ?", new String[]{String.valueOf(eventId)});
        }
        db.setTransactionSuccessful();
    }

    private RKPreferenceManager preferences;
    private final AtomicBoolean pushing = new AtomicBoolean(false);
    /**
     * True when there has never been a push, or when the gap has elapsed, e.g. last push at 10,000
     * ms with a gap of 60,000 ms is due from 70,000 ms; a null gap with a known last push means no
     * push.
     */
    private boolean shouldPushEvents() {
        Long lastPush = preferences.getLastLogEventPushTime();
        Long pushGap = preferences.getMinEventPeriodMs();
        return lastPush == null || (pushGap != null &&
                (System.currentTimeMillis() - lastPush) >= pushGap);
    }

    private void pushEvents() {
        // getAndSet lets only one push run at a time; callers arriving while one is in flight
        // return at once.
        if (!pushing.getAndSet(true)) {
            final List<Long> eventIdList = new ArrayList<>();
            getEvents().map(events -> {
                JsonArray jsonEventContainer = new JsonArray();
                // rollup
                for (Event event : events) {
                    JsonObject jsonEvent = new JsonObject();

                    // Each event becomes {"t": timestamp, "e": type name, "props": [{"pn": prop,
                    // "pv": value}, ...]}.
                    jsonEvent.addProperty("t", event.getTimestamp());
                    jsonEvent.addProperty("e", event.getType().name());

                    JsonArray jsonProps = new JsonArray();
                    EnumMap<EventProperty, String> props = event.getProps();
                    // Events with no props are sent without a "props" key.
                    if (props != null && !props.isEmpty()) {
                        for (EventProperty key : props.keySet()) {
                            JsonObject jsonProp = new JsonObject();
                            jsonProp.addProperty("pn", key.getProp());
                            jsonProp.addProperty("pv", props.get(key));
                            jsonProps.add(jsonProp);
                        }
                        jsonEvent.add("props", jsonProps);
                    }

                    jsonEventContainer.add(jsonEvent);
                    eventIdList.add(event.getId());
                }
                // The resent prop is written to the database before the request goes out, so it is
                // in the rows but not in this payload.
                setMre(eventIdList);
                return jsonEventContainer;
            })
            .flatMap(body -> new RKWebClient(context).buildRequest().pushEvents(body.toString()))
            .flatMap(RKWebClient.webResultValidationSingle())
            .subscribe(response -> {
                // The push time is only updated on a validated success, so a failed push leaves
                // shouldPushEvents due again after the next batch.
                preferences.setLastLogEventPushTime(System.currentTimeMillis());
                // Only the ids sent in this payload are removed, leaving events written during the
                // push for the next one.
                EventLogger.getInstance(context).deleteEvents(eventIdList);
                pushing.set(false);
            }, e -> {
                LogUtil.e(TAG, "Error pushing events", e);
                // The flag is cleared on failure too; otherwise no later push could start.
                pushing.set(false);
            });
        }
    }

    /**
     * Applies each version step in turn, e.g. from 1 to 3 runs the 1-2 script and then the 2-3
     * script.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        LogUtil.w(TAG, "Upgrading event database from version " + fromVersion + " to " + toVersion);
        // The first step to apply is one past the stored version.
        int upgradeTo = fromVersion + 1;
        while (upgradeTo <= toVersion) {
            try {
                upgradeDB(db, upgradeTo);
            } catch (IOException e) {
                LogUtil.e(TAG, "Caught exception upgrading event DB", e);
            }
            upgradeTo++;
        }
    }
}
