/*
 * Keeps a single SQLite-backed store of finished DBPerfTimer results and uploads them in batches.
 * saveTimerAsync hands timers to a lazily built subject, which groups them into lists by time or
 * count and writes each list to the "timer" table in one transaction. Split lists are stored in a
 * blob as length-prefixed protobuf messages. After each written batch, a push runs if enough time
 * has passed since the last one, as set in preferences. The push streams up to a preferred number
 * of rows into one request and deletes exactly those rows when the request succeeds. The batcher
 * tears itself down when a window brings no timers and none are still counted as queued.
 */
package com.ixmevel.callevel.util.performance;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.ProtobufUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.venmo.cursor.IterableCursorWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import callevel.protomessages.util.performance.PerfTimerSplitWire;
import callevel.protomessages.util.performance.PerfTimerWire;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class PerfTimerLogger extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "TimingLog.sqlite";

    private static final String TAG = PerfTimerLogger.class.getSimpleName();

    private final Context context;
    private RKPreferenceManager preferences;

    private final SQLiteDatabase db;

    /**
     * Set by getAndSet at the start of pushStats and cleared on success, error and completion, so
     * at most one push runs at a time.
     */
    private final AtomicBoolean pushing = new AtomicBoolean(false);
    /**
     * This and timerWriteBatcher are set together in getBatchWriter and cleared together in
     * destroyClassBatchWriter, both under this object's lock.
     */
    private Optional<Subscription> writeBatcherSubscription = Optional.absent();
    private Optional<Subject<DBPerfTimer, DBPerfTimer>> timerWriteBatcher = Optional.absent();
    /**
     * Timers passed to the batcher but not yet taken from a batch. saveTimerAsync increments it
     * and each non-empty batch subtracts its size. Teardown happens only when it is zero or below.
     */
    private int numQueuedTimers = 0;

    @SuppressLint("StaticFieldLeak")
    // Holding a reference to application context (not Activity)
    private static PerfTimerLogger instance;

    /**
     * Opens the writable database as soon as the singleton is built, on whichever thread first
     * calls getInstance.
     */
    private PerfTimerLogger(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(context.getApplicationContext());
        db = getWritableDatabase();
    }

    /**
     * startTimestamp is wall-clock milliseconds from the timer's Date, while duration is measured
     * on the elapsed-realtime clock. A timer that went through dumpToLog is stopped and has its
     * final split, so duration is a real interval here.
     */
    private ContentValues contentValuesFor(DBPerfTimer aTimer, byte[] splits) {
        ContentValues aTimerContent = new ContentValues();
        aTimerContent.put("tag", aTimer.getTag());
        aTimerContent.put("label", aTimer.getLabel());
        aTimerContent.put("startTimestamp", aTimer.getStartTime().getTime());
        aTimerContent.put("duration", aTimer.getDurationMs());
        aTimerContent.put("onMainThread", aTimer.isOnMainThread());
        aTimerContent.put("splits", splits);
        return aTimerContent;
    }

    /**
     * Windows close after 2000 ms or 100 timers, whichever comes first; for example 250 timers
     * saved at once arrive as lists of 100, 100 and 50. A window in which no timers arrive yields
     * an empty list, which leads to the teardown branch.
     */
    private Pair<Subject<DBPerfTimer, DBPerfTimer>, Subscription> createBatchWriter() {
        // Wrapping in SerializedSubject makes onNext safe to call from several threads.
        final SerializedSubject<DBPerfTimer, DBPerfTimer> writeBatcher
                = new SerializedSubject<>(PublishSubject.<DBPerfTimer>create());

        final Subscription writeBatcherSubscription = writeBatcher
                .buffer(2000, TimeUnit.MILLISECONDS, 100)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                    if (list != null && !list.isEmpty()) {
                        // The queued count drops before the write so that it counts only timers
                        // not yet taken from a batch.
                        synchronized (PerfTimerLogger.this) {
                            numQueuedTimers -= list.size();
                        }
                        // A whole batch shares one transaction: an IOException while encoding any
                        // timer skips setTransactionSuccessful, so none of that batch's rows are
                        // kept.
                        db.beginTransaction();
                        try {
                            for (DBPerfTimer aTimer : list) {
                                write(aTimer);
                            }

                            db.setTransactionSuccessful();
                        } catch (IOException e) {
                            LogUtil.e(TAG, "IOException while attempting to write performance" +
                                    " timers to DB.", e);
                        } finally {
                            db.endTransaction();
                        }

                        // Runs after every non-empty batch, even one whose transaction was rolled
                        // back.
                        triggerPushStats();
                    } else {
                        // An empty window means the stream is idle. Teardown still checks the
                        // counter, so a timer saved in the meantime keeps this batcher alive;
                        // otherwise the next save builds a new one.
                        destroyClassBatchWriter();
                    }
                }, throwable -> Log.w(TAG, "Unable to write timer batch to timer DB.", throwable));

        return Pair.<Subject<DBPerfTimer, DBPerfTimer>, Subscription>create(writeBatcher,
                writeBatcherSubscription);
    }

    /**
     * Deletes rows in groups of at most 100 IDs, one DELETE per group, all inside one transaction.
     * For example IDs [5, 9, 12] become "timerId IN (?,?,?)" with the arguments {"5","9","12"}. An
     * empty list issues no DELETE but still commits.
     */
    private void deleteStats(final List<Long> statIds) {
        db.beginTransaction();
        try {
            Observable.from(statIds).buffer(100).toBlocking().forEach(list -> {
                if (!list.isEmpty()) {
                    final StringBuilder whereClause = new StringBuilder("timerId"
                            + " IN (").append('?');

                    final String ids[] = new String[list.size()];
                    final StringBuilder idClausesBuilder = new StringBuilder();
                    final Iterator<Long> iterator = list.iterator();
                    // The first ID fills the '?' already placed in whereClause, so the loop adds
                    // ",?" only for the IDs after it.
                    ids[0] = Long.toString(iterator.next());

                    int count = 1;
                    while (iterator.hasNext()) {
                        idClausesBuilder.append(",?");
                        ids[count] = Long.toString(iterator.next());
                        count++;
                    }

                    whereClause.append(idClausesBuilder).append(')');
                    db.delete("timer", whereClause.toString(), ids);
                }
            });

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Synchronized with saveTimerAsync, so a save cannot slip between the counter check and the
     * reset. Setting the counter to 0 also clears any negative count.
     */
    private synchronized void destroyClassBatchWriter() {
        if (numQueuedTimers <= 0) {
            if (timerWriteBatcher.isPresent()) {
                timerWriteBatcher = Optional.absent();
            }

            if (writeBatcherSubscription.isPresent()) {
                writeBatcherSubscription.get().unsubscribe();
                writeBatcherSubscription = Optional.absent();
            }

            numQueuedTimers = 0;
        }
    }

    /**
     * Builds the subject and its subscription on first use, or after a teardown.
     */
    private synchronized Subject<DBPerfTimer, DBPerfTimer> getBatchWriter() {
        if (!timerWriteBatcher.isPresent()) {
            final Pair<Subject<DBPerfTimer, DBPerfTimer>, Subscription> pair = createBatchWriter();

            timerWriteBatcher = Optional.of(pair.first);
            writeBatcherSubscription = Optional.of(pair.second);
        }

        return timerWriteBatcher.get();
    }

    /**
     * Lazily created under the class lock; every caller shares this one database handle.
     */
    public static synchronized PerfTimerLogger getInstance(Context context) {
        if (instance == null) {
            instance = new PerfTimerLogger(context);
        }
        return instance;
    }

    /**
     * Deferred, so the row limit is read from preferences and the query runs only on subscription.
     * The cursor is closed when the stream ends or fails.
     */
    private Observable<PerfTimerWireCursor> getStatsCursor() {
        return Observable.defer(() -> {
            final int maxStatsToSend = preferences.getMaxStatsToSend().intValue();
            final String query = String.format(Locale.US, "SELECT * FROM %s LIMIT %d",
                    "timer", maxStatsToSend);

            final PerfTimerWireCursor cursor = new PerfTimerWireCursor(db.rawQuery(query, null));
            return Observable
                    .just(cursor)
                    .doOnError(throwable -> cursor.close())
                    .doAfterTerminate(cursor::close);
        });
    }

    /**
     * The query yields 1 when the table has any row and 0 otherwise, read at subscription time.
     */
    private Observable<Boolean> hasStatsToSend() {
        return Observable.defer(() -> {
            final String query = String.format(Locale.US, "SELECT (count(*) > 0) FROM %s LIMIT 1",
                    "timer");
            return Observable
                    .just(DatabaseUtils.longForQuery(db, query, null) > 0);
        });
    }

    /**
     * Collects IDs in statIdList while rows are streamed into the request body, so the IDs deleted
     * on success are exactly those that were sent. The last push time is recorded on error too, so
     * a failed push still waits a full period before the next try.
     */
    private void pushStats() {
        if (!pushing.getAndSet(true)) {
            final List<Long> statIdList = new ArrayList<Long>();

            hasStatsToSend().flatMap(new Func1<Boolean, Observable<WebServiceResponse>>() {
                @Override
                public Observable<WebServiceResponse> call(Boolean statsAreAvailable) {
                    // With no rows, the empty observable completes without a response, and the
                    // completion handler just clears the pushing flag.
                    if (statsAreAvailable) {
                        final Observable<PerfTimerWire> stats = PerfTimerLogger.this
                                .getStatsCursor()
                                .flatMap(new Func1<PerfTimerWireCursor, Observable<PerfTimerWire>>() {
                                    @Override
                                    public Observable<PerfTimerWire> call(PerfTimerWireCursor cursor) {
                                        return Observable.from(cursor);
                                    }
                                })
                                .doOnNext(timer -> statIdList.add(timer.timerId))
                                .onBackpressureBuffer();
                        RKWebClient webClient = new RKWebClient(context);
                        Observable<WebServiceResponse> responseObservable = RxV1Interop.toV1(
                                webClient.buildRequest()
                                        .pushMobilePerformanceStats(new PerfTimerOutputStream(stats).toRequestBody())
                                        .toObservable());
                        return responseObservable;
                    } else {
                        return Observable.empty();
                    }
                }
            })
            .flatMap(RxV1Interop.toV1(RKWebClient.<WebServiceResponse>webResultValidation()))
            .subscribe(webServiceResponse -> {
                // The push time is stored before deleting, so it counts as a push even if the
                // delete throws.
                preferences.setLastStatsPushTime(System.currentTimeMillis());

                deleteStats(statIdList);
                pushing.set(false);
            }, throwable -> {
                LogUtil.e(TAG, "Error pushing performance stats", throwable);
                preferences.setLastStatsPushTime(System.currentTimeMillis());
                pushing.set(false);
            }, () -> pushing.set(false));
        }
    }

    /**
     * A push is due when no push has been recorded. If there is a last push time but no period, it
     * is never due. Otherwise it needs the elapsed time to reach the period; for example last
     * 10000, period 60000 and now 65000 gives 55000 < 60000, so no push.
     */
    private boolean shouldPushStats() {
        final RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);
        final Long lastStatsPushTime = preferences.getLastStatsPushTime();
        final Long minStatPeriodMs = preferences.getMinStatPeriodMs();

        return (lastStatsPushTime == null)
                ? true
                : (minStatPeriodMs == null)
                        ? false
                        : System.currentTimeMillis() - lastStatsPushTime >= minStatPeriodMs;
    }

    private void triggerPushStats() {
        if (shouldPushStats()) {
            pushStats();
        }
    }

    /**
     * Encodes the timer's splits in order as length-prefixed PerfTimerSplitWire messages into an
     * in-memory blob, then inserts one row. encodeProtoMessages blocks until all splits are
     * written, so the blob is complete before toByteArray.
     */
    private void write(DBPerfTimer aTimer) throws IOException {
        final ByteArrayOutputStream splits = new ByteArrayOutputStream();
        final Observable<PerfTimerSplitWire> theSplits
                = Observable.defer(() -> Observable.from(aTimer.getSplits())
                .map(aSplit -> {
                    final PerfTimerSplitWire.Builder aSplitBuilder = new PerfTimerSplitWire.Builder();
                    aSplitBuilder.label(aSplit.getSplitLabel());
                    // The long duration is narrowed to int for the wire message.
                    aSplitBuilder.durationMs((int) aSplit.getDurationMs());
                    return aSplitBuilder.build();
                }));

        ProtobufUtils.encodeProtoMessages(PerfTimerSplitWire.ADAPTER, theSplits, splits);
        ContentValues timer = contentValuesFor(aTimer, splits.toByteArray());
        db.insert("timer", null, timer);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The counter goes up before onNext while holding the lock, so an idle-window teardown cannot
     * drop the batcher this timer is entering.
     */
    synchronized void saveTimerAsync(final DBPerfTimer timer) {
        numQueuedTimers++;
        getBatchWriter().onNext(timer);
    }

    /**
     * Iterates query rows as PerfTimerWire messages; the wrapper that owns it closes it through
     * the Observable's terminate hooks.
     */
    private class PerfTimerWireCursor extends IterableCursorWrapper<PerfTimerWire> {

        PerfTimerWireCursor(Cursor aCursor) {
            super(aCursor);
        }

        /**
         * Decodes the blob written by write: refCount connects the published stream on
         * subscription, and toList().toBlocking().single() waits for all splits. A null blob or an
         * IOException gives an empty list.
         */
        private List<PerfTimerSplitWire> getSplits(byte[] splitsBlob) {
            if (splitsBlob != null) {
                try {
                    final ByteArrayInputStream splits = new ByteArrayInputStream(splitsBlob);
                    return ProtobufUtils
                            .decodeProtoMessages(PerfTimerSplitWire.ADAPTER, splits)
                            .refCount()
                            .toList()
                            .toBlocking()
                            .single();
                } catch (IOException e) {
                    LogUtil.e(TAG, "IOException decoding splits for a performance timer. Splits"
                            + " will be ignored for this timer...", e);
                }

                return Collections.emptyList();
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public PerfTimerWire peek() {
            // Reads the current row using the column names that contentValuesFor writes, plus
            // timerId.
            final long timerId = getLong("timerId", 0);

            final PerfTimerWire.Builder timer = new PerfTimerWire.Builder();
            timer.timerId(timerId);
            timer.tag(getString("tag", null));
            timer.label(getString("label", null));
            timer.startTimestampMs(getLong("startTimestamp", 0));
            // The duration column is read back as an int to fit the wire field.
            timer.durationMs(getInteger("duration", 0));
            timer.onMainThread(getBoolean("onMainThread", false));
            timer.splits(getSplits(getBlob("splits", null)));

            return timer.build();
        }
    }
}
