/*
 * Uploads the trips that are not yet synced, together with their points, to the web service.
 * executeTask gets a map of each trip to its points from FetchUnsyncedActivities and drops an
 * empty map. pushTrips then turns all the trips into one gzipped JSON array and sends it as an
 * octet-stream body. After the response passes validation, those trips are marked synced with the
 * current time. On a network failure the task asks BackgroundScheduler to run it again, using the
 * settings from getBackgroundTaskBuilder.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.core.network.WebUtils;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.beans.trips.TripDatabaseInteractor;
import com.ixmevel.callevel.pro.network.NetworkError;
import com.ixmevel.callevel.pro.network.WebClient;
import com.ixmevel.callevel.pro.network.networkSerialization.PointSerializer;
import com.ixmevel.callevel.pro.network.networkSerialization.TripSerializer;
import com.ixmevel.callevel.pro.scheduling.BackgroundScheduler;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushActivitiesNetworkTask extends BaseNetworkTask<WebServiceResponse> {
    public static final int TASK_ID = 2;

    private final SQLiteDatabase sqLiteDatabase;
    private final TripDatabaseInteractor tripDatabaseInteractor;
    private final FetchUnsyncedActivities fetchUnsyncedActivities;

    PushActivitiesNetworkTask(SQLiteDatabase sqLiteDatabase,
                              WebClient webClient,
                              TripDatabaseInteractor tripDatabaseInteractor,
                              FetchUnsyncedActivities fetchUnsyncedActivities) {
        super(webClient);
        this.sqLiteDatabase = sqLiteDatabase;
        this.tripDatabaseInteractor = tripDatabaseInteractor;
        this.fetchUnsyncedActivities = fetchUnsyncedActivities;
    }

    @Override
    Observable<WebServiceResponse> executeTask() {
        // An empty map becomes an empty stream, so pushTrips is never called and no request is
        // sent.
        return fetchUnsyncedActivities.fetchUnsyncedActivitiesMap()
            .filter(tripListMap -> tripListMap.size() > 0)
            .toObservable()
            .flatMap(this::pushTrips);
    }

    @Override
    public BackgroundScheduler.Builder getBackgroundTaskBuilder() {
        // Duplicates are disallowed here, while the analytics task allows them; the error path in
        // pushTrips re-schedules through this same builder and TASK_ID.
        return new BackgroundScheduler.Builder(TASK_ID)
            .setNetworkType(1)
            .setAllowDuplicates(false)
            .setUseExponentialBackoff()
            .setPersisted(true)
            .setHumanReadableName("Push Activities Network Task");
    }

    final Observable<WebServiceResponse> pushTrips(final Map<Trip, List<WearTripPoint>> tripListMap) {
        // Observable.just takes an already computed value, so serializeTrips runs as soon as
        // pushTrips is called, before any subscription. A serialization failure is thrown from
        // pushTrips itself and never reaches doOnError.
        return Observable.just(serializeTrips(tripListMap))
            .flatMap(bytes -> webClient.buildRequest()
                .pushActivitiesList(RequestBody.create(MediaType.parse("application/octet-stream"), bytes)))
            .flatMap(WebClient.webResultValidation())
            .doOnComplete(() -> {
                // This runs only after the validated response stream completes, and the sync time
                // is read at that moment. blockingAwait holds the completing thread until the
                // database write finishes, and it rethrows a write failure inside this callback.
                final long time = new Date().getTime();
                final List<Trip> tripList = new ArrayList<>(tripListMap.keySet());
                this.tripDatabaseInteractor.saveSyncedTrip(this.sqLiteDatabase, tripList, time)
                    .blockingAwait();
            })
            .doOnError(throwable -> {
                // Retry later only when the failure was caused by the network
                if (NetworkError.isNetworkException(throwable)) {
                    // Other failures, including those raised by webResultValidation, are not
                    // re-scheduled and only propagate.
                    BackgroundScheduler.scheduleTask(getBackgroundTaskBuilder());
                }
            });
    }

    /**
     * Each trip's points reach the JSON through TripSerializer's UUID lookup, and only the map's
     * keys are serialized directly. The string is encoded with the platform default charset before
     * it is gzipped.
     */
    private byte[] serializeTrips(Map<Trip, List<WearTripPoint>> tripListMap) {
        Map<UUID, List<WearTripPoint>> uuidListMap = buildUuidPointMap(tripListMap);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // registerTypeAdapter matches the exact class, so ActiveTrip needs its own registration;
        // without it, an ActiveTrip key would be written by Gson's default reflection and would
        // lose its points.
        gsonBuilder.registerTypeAdapter(Trip.class, new TripSerializer(uuidListMap));
        gsonBuilder.registerTypeAdapter(ActiveTrip.class, new TripSerializer(uuidListMap));
        gsonBuilder.registerTypeAdapter(WearTripPoint.class, new PointSerializer());

        String jsonActivityArray = gsonBuilder
            .create()
            .toJson(new ArrayList<>(tripListMap.keySet()));

        try {
            return WebUtils.gzip(jsonActivityArray.getBytes());
        } catch (IOException e) {
            // The checked IOException is wrapped so that serializeTrips can be called from
            // pushTrips without a throws clause.
            throw new RuntimeException("Failed to convert trip to bytes: " + e.toString());
        }
    }

    /**
     * Rekeys the points by trip UUID. If two trips share a UUID, the one iterated later replaces
     * the earlier one's point list.
     */
    private Map<UUID, List<WearTripPoint>> buildUuidPointMap(Map<Trip, List<WearTripPoint>> tripListMap) {
        Map<UUID, List<WearTripPoint>> returnMap = new HashMap<>();

        for (Trip trip : tripListMap.keySet()) {
            returnMap.put(trip.getTripUUID(), tripListMap.get(trip));
        }
        return returnMap;
    }
}
