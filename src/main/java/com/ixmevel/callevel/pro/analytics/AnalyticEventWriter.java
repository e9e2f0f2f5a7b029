/*
 * Batches analytics events in memory, stores each batch in SQLite in one transaction, then pushes
 * stored analytics if enough time has passed since the last push. writeEvent feeds a relay. The
 * buffered subscription on that relay is built on demand and torn down when a timed-out buffer is
 * empty and no events are pending. numQueueEvents, guarded by the instance lock, counts events
 * accepted but not yet taken into saveEvents. Saving and pushing run blocking on the io scheduler.
 */
package com.ixmevel.callevel.pro.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixmevel.callevel.pro.beans.analytics.AnalyticProperty;
import com.ixmevel.callevel.pro.beans.analytics.AnalyticPropertyDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.EventDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.WearEvent;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.TimeProvider;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticEventWriter {

    private static final String TAG = AnalyticEventWriter.class.getSimpleName();

    private final EventDatabaseInteractor eventDatabaseInteractor;
    private final AnalyticPropertyDatabaseInteractor propDatabaseInteractor;
    private final SQLiteDatabase database;
    private final AnalyticPushProvider pusher;
    private final RKPreferenceManager prefs;
    private final TimeProvider timeProvider;
    /**
     * Null until the first write and disposed after teardown; either state makes writeEvent build
     * a new subscription.
     */
    private Disposable streamDisposable;
    /**
     * PublishRelay keeps no past items, so an event accepted while nothing is subscribed would be
     * lost; this is why writeEvent subscribes before accepting.
     */
    private PublishRelay<WearEvent> stream = PublishRelay.create();
    private int numQueueEvents = 0;

    public AnalyticEventWriter(final SQLiteDatabase database,
                               final EventDatabaseInteractor eventDatabaseInteractor,
                               final AnalyticPropertyDatabaseInteractor propDatabaseInteractor,
                               final AnalyticPushProvider pusher,
                               final RKPreferenceManager preferenceManager,
                               final TimeProvider currentTimeProvider) {
        this.eventDatabaseInteractor = eventDatabaseInteractor;
        this.propDatabaseInteractor = propDatabaseInteractor;
        this.database = database;
        this.pusher = pusher;
        this.prefs = preferenceManager;
        this.timeProvider = currentTimeProvider;
    }

    /**
     * Synchronized with the idle check, so an event cannot be counted between that check and the
     * disposal of the subscription it would go to.
     */
    synchronized void writeEvent(final WearEvent event) {
        if (streamDisposable == null || streamDisposable.isDisposed()) {
            setupBatcher();
        }
        numQueueEvents++;
        stream.accept(event);
        Log.v(TAG, "Wrote event. Total queued events: " + numQueueEvents);
    }

    private void setupBatcher() {
        final int timeoutSeconds = 10;
        final int bufferMax = 100;
        // The buffer emits every 10 seconds, or sooner once 100 events gather; timed-out buffers
        // can be empty, and an empty buffer is the idle signal checked below.
        streamDisposable = stream
                .buffer(timeoutSeconds, TimeUnit.SECONDS, bufferMax)
                .observeOn(Schedulers.io())
                .doOnNext(list -> {
                    synchronized (AnalyticEventWriter.this) {
                        // A non-zero count with an empty buffer means events were written after
                        // this buffer closed and sit in the next one, so tearing down then would
                        // drop them.
                        if (list.size() == 0 && numQueueEvents <= 0) {
                            Log.v(TAG, "No queued events or events in the pipeline. Tearing down the batcher.");
                            tearDownBatcher();
                        }
                    }
                })
                .filter(list -> list.size() != 0)
                .flatMap(list -> saveEvents(list))
                .subscribe(con -> Log.v(TAG, "Saved event: " + con),
                        throwable -> Log.e(TAG, "Failed to save events : " + throwable));
    }

    private void tearDownBatcher() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
    }

    final Observable<WearEvent> saveEvents(final List<WearEvent> items) {
        return Observable.fromCallable(() -> {
            synchronized (AnalyticEventWriter.this) {
                // Done first, under the same lock as the idle check, so these events stop counting
                // as pending once their save begins.
                numQueueEvents -= items.size();
            }
            // Nothing below runs until blockingAwait subscribes, and then it runs in order: begin,
            // per-event saves, commit, push.
            final Completable begin = Completable.fromAction(() -> database.beginTransaction());
            Completable saveTransaction = Completable.complete();

            for (WearEvent wearEvent : items) {
                // Each event's timestamp is replaced with the save time, overwriting any earlier
                // value.
                wearEvent.setTimestamp(timeProvider.getCurrentTime());
                // saveEvent must finish before saveProperties for the same event, because it
                // stamps the properties with the new event's row id.
                saveTransaction = Completable.fromObservable(saveTransaction
                        .andThen(saveEvent(wearEvent)));
                saveTransaction = saveTransaction.andThen(saveProperties(wearEvent.getProperties()));
            }

            final Completable commit = Completable.fromAction(() -> {
                database.setTransactionSuccessful();
                database.endTransaction();
            });

            // Decided while the chain is built, before the batch is saved.
            final Completable push = shouldPushEvents() ?
                    pusher.getAnalyticPusher().pushAnalytics() : Completable.complete();

            // On a save error, the transaction ends without setTransactionSuccessful, so SQLite
            // rolls back the whole batch; the error then skips commit and push and is rethrown by
            // blockingAwait to the subscriber's error handler.
            begin.andThen(saveTransaction.doOnError(throwable -> database.endTransaction()))
                    .andThen(commit)
                    .andThen(push)
                    .blockingAwait();

            return items;
        }).flatMap(list -> Observable.fromIterable(list));
    }

    /**
     * Zips the inserted row id with the event's own property list; once the insert yields an id,
     * every property carries that id and the event is emitted.
     */
    private Observable<WearEvent> saveEvent(final WearEvent event) {
        final Observable<Long> id = eventDatabaseInteractor.saveEvent(event, database)
                .toObservable();
        final Observable<List<AnalyticProperty>> prop = Observable.just(event.getProperties());
        return Observable.zip(id, prop, (eventId, analyticProperties) -> {
            for (AnalyticProperty property : analyticProperties) {
                property.setEventId(eventId);
            }
            return event;
        });
    }

    private Completable saveProperties(final List<AnalyticProperty> properties) {
        return propDatabaseInteractor.save(properties, database);
    }

    private boolean shouldPushEvents() {
        final Long lastEventPushTime = prefs.getLastLogEventPushTime();
        // Allows at most one push per 15 seconds. With a last push at 100000 ms, a current time of
        // 114000 gives 14000 < 15000, so false; at 115000 it is true. A missing last push time
        // always allows a push.
        final Long minEventPeriod = TimeUnit.SECONDS.toMillis(15);
        return lastEventPushTime == null ||
                (timeProvider.getCurrentTime() - lastEventPushTime) >= minEventPeriod;
    }
}
