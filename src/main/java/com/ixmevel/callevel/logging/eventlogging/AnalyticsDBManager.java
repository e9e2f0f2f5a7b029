/*
 * Stores analytics events in a SQLite database provided through SQLiteAssetHelper and sends them
 * to the web in bounded batches. writeEvent hands each event to a lazily created batching
 * processor. The processor writes every 2 s or every 100 events into the event and prop tables in
 * one transaction, then may start a push. A push reads up to the configured maximum number of
 * events, builds a compact JSON array, and tags those events as resent. It deletes them only after
 * the web call succeeds, and an atomic flag keeps pushes from overlapping. numQueuedEvents,
 * guarded by the instance lock, counts events handed over but not yet written, so the batcher is
 * torn down only when idle.
 */
package com.ixmevel.callevel.logging.eventlogging;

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
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

class AnalyticsDBManager extends SQLiteAssetHelper {
    private static final String TAG = "AnalyticsDBManager";
    private static final String DB_FILE_NAME = "EventLog.sqlite";
    /**
     * onUpgrade runs one asset SQL script for each step from the stored version up to this one.
     */
    private static final int VERSION = 2;

    /**
     * The batcher writes when either limit is reached first: 100 events, or 2000 ms since the
     * window opened.
     */
    private static final int BATCH_WINDOW_MAX_COUNT = 100;
    private static final long BATCH_WINDOW_TIME_MS = 2000;

    protected final Context context;
    protected final Gson gson;
    private final SQLiteDatabase db;
    /**
     * Receives the lazily built JSON payload and returns the send result. Only a success leads to
     * deleting the sent events.
     */
    private final Function<Single<JsonArray>, Single<Object>> pushEventsToWeb;
    private final EventLoggerFactory.UserIdProvider userIdProvider;
    private final EventLoggerFactory.LogEventPush logEventPush;
    private final EventLoggerFactory.LoggerLocaleProvider loggerLocaleProvider;
    /**
     * Claimed with getAndSet so that only one push is in flight. Both the success and the error
     * callback clear it.
     */
    private final AtomicBoolean pushing = new AtomicBoolean(false);

    /**
     * Both Optionals are present or absent together. They are set in getBatchWriter and cleared in
     * destroyClassBatchWriter, both under the instance lock.
     */
    private Optional<Disposable> writeBatcherDisposable = Optional.absent();
    private Optional<FlowableProcessor<Event>> eventWriteBatcher = Optional.absent();

    /**
     * Raised by one in writeEvent and lowered by the batch size when a buffer reaches the
     * subscriber. A positive value means events are still waiting to be written.
     */
    private int numQueuedEvents = 0;

    AnalyticsDBManager(Context context,
                              EventLoggerFactory.UserIdProvider userIdProvider,
                              EventLoggerFactory.LogEventPush logEventPush,
                              EventLoggerFactory.LoggerLocaleProvider loggerLocaleProvider,
                              Function<Single<JsonArray>, Single<Object>> pushEventsToWeb) {
        super(context.getApplicationContext(), DB_FILE_NAME, null, VERSION);
        this.context = context.getApplicationContext();
        // Opening the writable database here triggers the asset copy or onUpgrade when needed,
        // before any event is written.
        this.db = getWritableDatabase();
        this.gson = new GsonBuilder().create();
        this.userIdProvider = userIdProvider;
        this.logEventPush = logEventPush;
        this.loggerLocaleProvider = loggerLocaleProvider;
        this.pushEventsToWeb = pushEventsToWeb;
    }

    /**
     * Creates a batch writer on a time boundary (in ms "window") or a sliding count. Meaning
     *  the batch will write after a period of time, or after a count of Events, regardless of time.
     *  This prevents a stream of events from dumping into an ever growing persistent queue without persisting.
     * @return A pair of items, first being the Processor, Second being the subscribed Disposable
     */
    private Pair<FlowableProcessor<Event>, Disposable> createBatchWriter() {
        // toSerialized makes onNext calls from different threads reach the buffer one at a time.
        FlowableProcessor<Event> publishProcessor = PublishProcessor.<Event>create().toSerialized();
        // A timed buffer also emits empty lists when a window passes with no events, and those
        // empty lists drive the teardown below.
        Disposable disposable = publishProcessor
                .buffer(BATCH_WINDOW_TIME_MS, TimeUnit.MILLISECONDS, BATCH_WINDOW_MAX_COUNT)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .subscribe(events -> {
                            if (events != null && !events.isEmpty()) {
                                synchronized (AnalyticsDBManager.this) {
                                    // Lowered under the same lock as writeEvent and teardown, so
                                    // the count matches what is still inside the processor.
                                    numQueuedEvents -= events.size();
                                }
                                // The transactions opened inside write nest within this one, so
                                // the whole batch commits together at endTransaction.
                                db.beginTransaction();
                                try {
                                    for (Event e : events) {
                                        write(e);
                                    }
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                                // Checked after every written batch, so a push follows writes once
                                // the minimum period has passed.
                                if (shouldPushEvents()) {
                                    pushEvents();
                                }
                            } else {
                                // An empty window means the stream is idle. Teardown only happens
                                // if no events are still counted as queued.
                                destroyClassBatchWriter();
                            }
                        },
                        e -> LogUtil.w(TAG, "Unable to write event batch to event DB.", e));
        return Pair.create(publishProcessor, disposable);
    }

    /**
     * Synchronized destruction of the write batcher. Only destructs if nothing is being wrote, or waiting
     * to be wrote.
     */
    private synchronized void destroyClassBatchWriter() {
        // Resetting to 0 also brings a count that has gone negative back to zero.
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
     * Creates an Event from a cursor.
     */
    private Event eventAtCursor(Cursor cursor) {
        Event e = new Event();
        e.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        e.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        e.setUid(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
        String source = cursor.getString(cursor.getColumnIndexOrThrow("sourceDevice"));
        // A missing or empty source defaults to LOCAL. Any other value must match an EventSource
        // name, or valueOf throws and eventAtCursorRx skips the row.
        e.setEventSource(source != null && !TextUtils.isEmpty(source) ? EventSource.valueOf(source) : EventSource.LOCAL);
        e.setType(EventType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("event"))));

        // Runs a separate prop query for each event row.
        EnumMap<EventProperty, String> props = getEventProps(e.getId());
        Iterator<EventProperty> it = props.keySet().iterator();
        EventProperty key;
        while (it.hasNext()) {
            key = it.next();
            e.addProp(key, props.get(key));
        }
        return e;
    }

    private Observable<Event> eventAtCursorRx(Cursor cursor) {
        return Observable.create(emitter -> {
            if (cursor != null) {
                // Each row is converted on its own. A row that fails is logged and skipped, so it
                // is not sent, and its id never reaches deleteEvents.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        emitter.onNext(eventAtCursor(cursor));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Error creating event from cursor", e);
                    }
                    cursor.moveToNext();
                }
            }
            emitter.onComplete();
        });

    }

    /**
     * Synchronized creation of a batchwriter.
     */
    private synchronized FlowableProcessor<Event> getBatchWriter() {
        // Created on first use and again after each teardown.
        if (!eventWriteBatcher.isPresent()) {
            Pair<FlowableProcessor<Event>, Disposable> pair = createBatchWriter();
            eventWriteBatcher = Optional.of(pair.first);
            writeBatcherDisposable = Optional.of(pair.second);
        }
        return eventWriteBatcher.get();
    }

    /*
     * Fetch the event props that go with the event.  @param eventId the ROWID of the event.
     */
    private EnumMap<EventProperty, String> getEventProps(long eventId) {
        EnumMap<EventProperty, String> evtProps = new EnumMap<>(EventProperty.class);

        Cursor c = null;
        try {
            // An unknown property name throws IllegalArgumentException, which leaves the loop.
            // Properties read before it are kept and the rest of that event's properties are
            // dropped.
            c = db.query("prop", null, "eventId = ?", new String[]{String.valueOf(eventId)}, null, null, null);
            while (c.moveToNext()) {
                evtProps.put(EventProperty.valueOf(c.getString(c.getColumnIndexOrThrow("name"))), c.getString(c.getColumnIndexOrThrow("value")));
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "Could not read property", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return evtProps;
    }

    private Observable<Cursor> getEventsCursor() {
        return Observable.defer(() -> {
            // The limit is the configured maximum number of events to send. Because of defer, the
            // query runs on each subscription, and the cursor is closed once its single-item
            // stream terminates.
            Cursor c = db.query("event", null, null, null, null, null, null, String.format(Locale.US, "%d", logEventPush.getMaxEventsToSend()));
            return Observable.just(c)
                    .doAfterTerminate(c::close);
        });
    }

    /**
     * Pushes events to the web.
     */
    private void pushEvents() {
        // If a push is already running, this call does nothing, and events remain for a later
        // batch.
        if (!pushing.getAndSet(true)) {

            // Filled inside the map step and read later by the success callback, so it holds
            // exactly the ids that were serialized.
            final List<Long> evtIds = new ArrayList<>();

            Single<JsonArray> mapped = getEvents().map(events -> {
                JsonArray eventsJsonArray = new JsonArray();
                JsonArray proArray;
                JsonObject propJson;
                for (Event e : events) {
                    JsonObject eventJson = new JsonObject();
                    // Each element has the form {"t": timestamp, "e": type name, "props": [{"pn":
                    // name, "pv": value}, ...]}. The props key is omitted when an event has no
                    // properties.
                    eventJson.addProperty("t", e.getTimestamp());
                    eventJson.addProperty("e", e.getType().name());
                    proArray = new JsonArray();
                    EnumMap<EventProperty, String> props = e.getProps();

                    if (props != null && !props.isEmpty()) {
                        for (EventProperty key : props.keySet()) {
                            propJson = new JsonObject();
                            propJson.addProperty("pn", key.getProp());
                            propJson.addProperty("pv", props.get(key));
                            proArray.add(propJson);
                        }
                        eventJson.add("props", proArray);
                    }

                    eventsJsonArray.add(eventJson);
                    evtIds.add(e.getId());

                }
                // The resent marker is written before sending. If the send fails, the events stay
                // in the table and a later push reads them with this property.
                setMre(evtIds);
                return eventsJsonArray;
            });

            pushEventsToWeb.apply(mapped).subscribe(o -> {
                        logEventPush.setLastEventPushTime(System.currentTimeMillis());
                        // Only the ids in this payload are deleted; events written while the push
                        // was running stay queued.
                        deleteEvents(evtIds);
                        pushing.set(false);
                    },
                    e -> {
                        LogUtil.e(TAG, "Error pushing events", e);
                        pushing.set(false);
                    });
        }
    }

    /**
     * A failed insert is logged and rolls back every marker from this call, but the push still
     * goes ahead.
     */
    private void setMre(final List<Long> evtIds) {
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            for (Long id : evtIds) {
                cv.put("eventId", id);
                cv.put("name", EventProperty.MOBILE_RESENT_EVENT.name());
                // The same ContentValues is reused, and eventId, name and value are overwritten on
                // each iteration.
                cv.put("value", true);
                db.insertOrThrow("prop", null, cv);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtil.e(TAG, "Unable to insert MRE", e);
        } finally {
            db.endTransaction();
        }
    }

    private boolean shouldPushEvents() {
        Long lastPush = logEventPush.getLastEventPushTime();
        Long minPush = logEventPush.getMinEventPeriodMs();
        // Always true before the first push. After that, a minimum period must be configured and
        // have elapsed, and live trip tracking must be off. For example, with a 60000 ms minimum,
        // a push 30 s ago gives false and one 61 s ago gives true.
        return lastPush == null || (minPush != null && System.currentTimeMillis() - lastPush >= minPush && !EventLoggerFactory.dependenciesProvider.isLiveTripTracking());
    }

    /**
     * Upgrades the database to "nextVersion"
     *
     * @param nextVersion the version to upgrade the database TO!
     */
    private void upgradeDB(SQLiteDatabase db, int nextVersion) throws IOException {
        // For example, upgrading to version 2 opens "databases/EventLog.sqlite_upgrade_1-2.sql".
        final String filePath = "databases/" + DB_FILE_NAME + "_upgrade_" + (nextVersion - 1) + "-" + nextVersion + ".sql";
        InputStream fis = null;
        InputStreamReader reader = null;
        BufferedReader buff = null;
        try {
            fis = context.getAssets().open(filePath);
            reader = new InputStreamReader(fis);
            buff = new BufferedReader(reader);
            String line;
            // Each non-blank line, trimmed, is executed as one complete SQL statement.
            while ((line = buff.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.length() > 0) {
                    db.execSQL(trimmed);
                }
            }
        } catch (Exception e) {
            String errorStr = "Exception while upgrading database to version " + nextVersion;
            LogUtil.e(TAG, errorStr, e);
            // Any failure while reading or executing is logged and rethrown as
            // DatabaseUpgradeException, which ends the upgrade step.
            throw new DatabaseUpgradeException(errorStr, e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (buff != null) {
                    buff.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "Error closing a stream in AnalyticsDBManager.upgradeDB");
            }
        }
    }

    /**
     * Persists the passed event.
     *
     * @param evt the event to write
     */
    private void write(Event evt) {
        try {
            ContentValues v = new ContentValues();
            // The stored timestamp is the time of writing, not a timestamp taken from the event.
            v.put("timestamp", System.currentTimeMillis());
            v.put("event", evt.getType().name());
            v.put("sourceDevice", evt.getEventSource().name());

            EnumMap<EventProperty, String> props = evt.getProps();
            // User id and locale properties are put into the map, replacing any values already
            // present for those keys.
            props.put(EventProperty.USER_ID, userIdProvider.getUserId());
            Locale sysLoc = loggerLocaleProvider.getSystemLocale();
            Locale appLoc = loggerLocaleProvider.getAppLocale();
            props.put(EventProperty.SYSTEM_LANGUAGE, sysLoc.getLanguage());
            props.put(EventProperty.SYSTEM_LOCALE, sysLoc.toString());
            props.put(EventProperty.APP_LANGUAGE, appLoc.toString());

            Configuration config = context.getResources().getConfiguration();
            LogUtil.v(TAG, "aloc=" + appLoc + ", sloc=" + sysLoc + ", config.locale=" + config.locale);

            // METRIC events are not logged verbosely; a null type is logged.
            if (evt.getType() == null || !evt.getType().equals(EventType.METRIC)) {
                LogUtil.v(TAG, "Logging event -> " + evt.getType() + " Properties ->" + props);
            }

            db.beginTransaction();
            // -1 means the event row was never inserted, and discardPartialEvent then deletes
            // nothing.
            long evtId = -1;
            try {
                // The new row id becomes the eventId of every prop row. v is cleared so the prop
                // rows carry none of the event columns.
                evtId = db.insertOrThrow("event", null, v);

                v.clear();

                v.put("eventId", evtId);
                for (EventProperty key : props.keySet()) {
                    v.put("name", key.name());
                    v.put("value", props.get(key));
                    db.insertOrThrow("prop", null, v);
                }

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.e(TAG, "Could not insert log event", e);
                discardPartialEvent(evtId);
            } catch (Exception e) {
                LogUtil.e(TAG, "Could not insert log event... not SQL", e);
                discardPartialEvent(evtId);
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Event Logger Crash with Exception", e);
        }
    }

    private void discardPartialEvent(long evtId) {
        if (evtId != -1) {
            db.delete("prop", "eventId = ?", new String[]{String.valueOf(evtId)});
            db.delete("event", "_id = ?", new String[]{String.valueOf(evtId)});
        }
        // Marking success commits the cleanup. Inside the batch transaction, it also keeps this
        // event's failure from rolling back the other events in the batch.
        db.setTransactionSuccessful();
    }

    /**
     * Deletes all events in the table with the provided ids
     *
     * @param ids a list of rowids for the rows to delete
     */
    void deleteEvents(List<Long> ids) {
        // All deletions commit together or none do.
        db.beginTransaction();
        try {
            for (Long id : ids) {
                db.delete("event", "_id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns a list of events in the event table, limited to the maximum number of events to send.
     *
     * @return a list of events in the table
     * @see #getEventsCursor()
     */
    public Single<List<Event>> getEvents() {
        // Each subscription runs a new query, converts the readable rows and collects them into
        // one list.
        return getEventsCursor()
                .flatMap(this::eventAtCursorRx)
                .toList();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.w(TAG, "Upgrading event database from version " + oldVersion + " to " + newVersion);
        // Runs each step in order. For example, going from version 1 to 2 runs the 1-2 script
        // once; an IOException is logged and the loop goes on to the next step.
        int nextVersionToUpgradeTo = oldVersion + 1;
        while (nextVersionToUpgradeTo <= newVersion) {
            try {
                upgradeDB(db, nextVersionToUpgradeTo);
            } catch (IOException e) {
                LogUtil.e(TAG, "Caught exception upgrading event DB", e);
            }
            nextVersionToUpgradeTo++;
        }
    }

    /**
     * Writes the event to the persistent queue.
     * Marked as synchronized to enforce atomicity increment.
     */
    synchronized void writeEvent(Event event) {
        // Synchronized with teardown and the count update in the subscriber, so an event is never
        // counted against a batcher that has already been disposed.
        getBatchWriter().onNext(event);
        numQueuedEvents++;
    }
}
