/*
 * Uploads stored analytics events in batches. executeTask reads up to 100 unsynced events and
 * attaches each event's properties. It then passes the batch and an updateMRE completable through
 * RxUtils, sends the batch as JSON, and deletes those events once a response arrives. Whatever the
 * outcome, the last push time is saved to preferences. pushAnalytics runs the same flow as a
 * Completable for AnalyticPush callers.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.pro.analytics.AnalyticPush;
import com.ixmevel.callevel.pro.beans.analytics.AnalyticPropertyDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.EventDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.WearEvent;
import com.ixmevel.callevel.pro.network.WebClient;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;
import com.ixmevel.callevel.pro.utils.RxUtils;
import com.ixmevel.callevel.pro.utils.TimeProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Pushes analytics events
 */

public class PushAnalyticsNetworkTask extends BaseNetworkTask<WebServiceResponse> implements AnalyticPush {

    private final static String TAG = PushAnalyticsNetworkTask.class.getSimpleName();
    public static final int TASK_ID = 4;

    private final EventDatabaseInteractor eventDatabaseInteractor;
    private final AnalyticPropertyDatabaseInteractor propertyDatabaseInteractor;
    private final SQLiteDatabase database;
    private final RKPreferenceManager preferenceManager;
    private final TimeProvider timeProvider;

    PushAnalyticsNetworkTask(WebClient webClient,
                             EventDatabaseInteractor eventDatabaseInteractor,
                             AnalyticPropertyDatabaseInteractor propertyDatabaseInteractor,
                             SQLiteDatabase database,
                             RKPreferenceManager preferenceManager,
                             TimeProvider timeProvider) {
        super(webClient);
        this.eventDatabaseInteractor = eventDatabaseInteractor;
        this.database = database;
        this.preferenceManager = preferenceManager;
        this.timeProvider = timeProvider;
        this.propertyDatabaseInteractor = propertyDatabaseInteractor;
    }

    @Override
    Observable<WebServiceResponse> executeTask() {
        // With no unsynced events, toList still yields an empty list, so a request carrying an
        // empty JSON array is sent.
        return pullEvents()
            .toList()
            .flatMap(events -> RxUtils.wrappedCompleteSingle(events, eventDatabaseInteractor.updateMRE(events, database)))
            .flatMapObservable(events -> pushEvents(events))
            .doFinally(() -> preferenceManager.setLastLogEventPushTime(timeProvider.getCurrentTime()));
    }

    @Override
    public BackgroundScheduler.Builder getBackgroundTaskBuilder() {
        return new BackgroundScheduler.Builder(TASK_ID)
            .setNetworkType(1)
            .setAllowDuplicates(true)
            .setUseExponentialBackoff()
            .setPersisted(true)
            .setHumanReadableName("Push Events Network Task");

    }

    @Override
    public Completable pushAnalytics() {
        // fromObservable drops any emitted items and relays only completion or error. Each
        // subscription starts a full executeTask run.
        return Completable.fromObservable(executeTask());
    }

    private Observable<WearEvent> pullEvents() {
        // The limit of 100 caps one batch. Events beyond it stay in the database, because only
        // pushed events are deleted.
        return eventDatabaseInteractor.fetchUnsyncedEvents(100, database)
            .flatMap(this::fetchPropsForEvent);
    }

    final Observable<WebServiceResponse> pushEvents(List<WearEvent> eventList) {
        // The full JSON payload is logged at verbose level before it is sent.
        return Single.just(eventList)
            .map(wearEvents -> webClient.getGson().toJson(wearEvents))
            .flatMapObservable(s -> {
                Log.v(TAG, "Pushing events: " + s);
                return webClient.buildRequest().pushEvents(s);
            })
            .flatMapCompletable(response -> eventDatabaseInteractor.delete(database, eventList))
            .toObservable();
    }

    final Observable<WearEvent> fetchPropsForEvent(final WearEvent event) {
        // The properties for one event id are gathered into a list and added to the same event
        // instance, which is changed in place and returned.
        return propertyDatabaseInteractor.fetchWithEventId(event.getId(), database)
            .toList()
            .map(analyticProperties -> {
                event.addProps(analyticProperties);
                return event;
            })
            .toObservable();
    }

}
