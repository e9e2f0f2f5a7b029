/*
 * Reads and writes trips for the app, wrapping local queries on the trips table as lazy RxJava
 * sources and calling the web service to start live trips and pull trips. A single instance is
 * created lazily by getInstance, and every query method shares its database and DatabaseManager.
 * In pullTrips, trips flow from the HTTP response through the streaming deserializer into the
 * trips persister. Each trip's status updates then replace the saved ones through
 * saveSentStatusUpdates. Static helpers turn trip lists into JSON, which tripsToBytes also gzips.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.database.Cursor;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.WebUtils;
import com.ixmevel.callevel.api.responses.GetActivitiesForUuidsResponse;
import com.ixmevel.callevel.api.responses.NewTripResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.api.serialization.HistoricalTripDeserializer;
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer;
import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.google.gson.JsonObject;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.web.param.ActivitiesIds;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TripManager {
    private static final String TAG = "TripManager";

    private final SQLDatabase database;
    private final DatabaseManager databaseManager;
    private final Context context;
    private static TripManager instance;

    /**
     * Leaves every field null, so on such an instance only methods that touch none of them, such
     * as canHaveShoes or the static helpers, can run.
     */
    TripManager(){
        this.databaseManager = null;
        this.database = null;
        this.context = null;
    }

    /**
     * The application context is kept rather than the caller's, so the long-lived singleton never
     * holds onto a shorter-lived context.
     */
    private TripManager(final Context context){
        this.databaseManager = DatabaseManager.openDatabase(context);
        this.database = databaseManager.getDatabase();

        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first calls made at the same time still create one instance; once
     * it exists the context argument is ignored.
     */
    synchronized public static TripManager getInstance(final Context context){
        if(instance == null){
            instance = new TripManager(context);
        }

        return instance;
    }

    /**
     * Returns a single emit that will fetch all the {@link Trip} models from the database.
     */
    @SuppressWarnings("unused")
    public Single<List<HistoricalTrip>> getAllTrips(){
        return getSavedTripsObservable().toList();
    }

    /**
     * Returns a single emit that will fetch all the {@link Trip} models with their climb, calories
     * and UTC offset from the database.
     */
    @SuppressWarnings("unused")
    public Single<List<HistoricalTrip>> getAllTripsWithExtraInfo(){
        return getExtraInfoSavedTripsObservable().toList();
    }

    public Maybe<String> getDeviceAppForTripUuid(String tripUuid){
        // Deferred so the query runs on the subscriber's thread at subscription time, not when the
        // Maybe is built.
        return Maybe.defer(() -> {
            String[] columns = {"deviceApp"};
            String selection = "uuid = ?";
            String[] selectionArgs = {tripUuid};

            try (Cursor cursor = database.query("trips", columns, selection, selectionArgs,
                    null, null, null)) {
                // Only the first matching row is read; the Maybe is empty both when no trip has
                // the uuid and when its deviceApp column is NULL.
                if(cursor.moveToFirst()){
                    String deviceApp = cursor.getString(cursor.getColumnIndexOrThrow("deviceApp"));
                    if(deviceApp != null){
                        return Maybe.just(deviceApp);
                    }
                }

                return Maybe.empty();
            }
        });
    }

    /**
     * Returns an observable for the trips in the sqLite database with extra information.
     * The extra information includes climb, calories and UTC offset.
     * @return The observable of trips
     */
    public Observable<HistoricalTrip> getExtraInfoSavedTripsObservable(){
        // The list must hold every column that tripAtCursor should fill, because only these are
        // selected from the table.
        String[] columns = {
                "start_date",
                "distance",
                "elapsed_time",
                "activity_type",
                "heart_rate",
                "trackingMode",
                "uuid",
                "totalClimb",
                "calories",
                "utcOffset"
        };

        return getSavedTripsObservable(databaseManager, columns);
    }

    /**
     * Returns an observable for the trips in the sqlite database.
     *
     * @return The observable of trips
     */
    public Observable<HistoricalTrip> getSavedTripsObservable(){
        String[] columns = {
                "start_date",
                "distance",
                "elapsed_time",
                "activity_type",
                "heart_rate",
                "trackingMode",
                "uuid",
        };

        return getSavedTripsObservable(databaseManager, columns);
    }

    private static Observable<HistoricalTrip> getSavedTripsObservable(final DatabaseManager databaseManager, final String[] columns){
        // Each subscription runs a fresh query and emits the trips newest first;
        // try-with-resources closes the cursor even when the emitter throws, and create routes
        // that throwable to onError.
        return Observable.create(emitter -> {
            String order = "start_date DESC";
            try (Cursor cursor = databaseManager.getTripsCursorForHistory(columns, order)) {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop is
                // skipped and only onComplete is emitted.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    emitter.onNext(databaseManager.tripAtCursor(cursor, false, columns));
                    cursor.moveToNext();
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Returns a distinct list of all activity types from the Trips table.
     *
     * @return Single of a list of ActivityType instances
     */
    public Single<List<ActivityType>> getTrackedActivityTypes(){
        String[] columns = {"activity_type"};

        return Observable.create((ObservableOnSubscribe<ActivityType>) emitter -> {
            // The first argument asks for DISTINCT rows, so each activity_type value arrives once
            // however many trips share it.
            try (Cursor cursor = database.query(true, "trips", columns,
                    null, null, null, null, null, null)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // If activityTypeFromName throws for a row, that row is logged and skipped, so
                    // one unknown name does not end the stream.
                    try {
                        emitter.onNext(ActivityType.activityTypeFromName(
                                cursor.getString(cursor.getColumnIndexOrThrow("activity_type"))));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Error creating activity type", e);
                    }
                    cursor.moveToNext();
                }

                emitter.onComplete();
            }
        })
        .toList();
    }

    public Maybe<Trip> getOldestRunLongerThan5MinRx(){
        return Maybe.create((MaybeEmitter<Trip> emitter) -> {
            // Runs only, with elapsed_time above 300 passed as a string bind argument, the same
            // comparison getRunsLongerThanSeconds makes with its seconds argument.
            String[] selectionArgs = {ActivityType.RUN.getName(), Integer.toString(300)};
            String[] columns = {"_id", "uuid", "start_date"};

            // Ordered by start_date ascending so the first row is the oldest matching run.
            try (Cursor cursor = database.query("trips", columns,
                    "activity_type = ? AND elapsed_time > ?", selectionArgs, null, null, "start_date ASC")) {
                cursor.moveToFirst();

                Trip trip = null;

                // Only the first row is turned into a Trip; with no match trip stays null and the
                // Maybe completes empty.
                if(!cursor.isAfterLast()){
                    trip = databaseManager.tripAtCursor(cursor, true, columns);
                }

                if(trip != null){
                    emitter.onSuccess(trip);
                }

                emitter.onComplete();
            } catch (Throwable e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<ArrayList<TripPoint>> getNonfilteredTripPointsForTrip(final long tripID, final String tripUuid){
        // Runs when subscribed; all seven point types are requested, so no point is left out
        // because of its type.
        return Single.fromCallable(() -> databaseManager.getTripPointsForTripIDByType(tripID, tripUuid,
                BaseTripPoint.PointType.StartPoint, BaseTripPoint.PointType.PausePoint,
                BaseTripPoint.PointType.ResumePoint, BaseTripPoint.PointType.LapPoint,
                BaseTripPoint.PointType.TripPoint, BaseTripPoint.PointType.EndPoint,
                BaseTripPoint.PointType.ManualPoint));
    }

    /**
     * seconds must not be null, since toString is called on it to build the bind argument.
     */
    public long getRunsLongerThanSeconds(Integer seconds){
        String selection = "activity_type = ? AND elapsed_time > ?";
        String[] selectionArgs = {ActivityType.RUN.getName(), seconds.toString()};
        return getTripCountWhere(selection, selectionArgs);
    }

    private long getTripCountWhere(String where, String[] selectionArgs){
        // Counts synchronously on the caller's thread; a null where counts every row.
        return database.queryNumEntries("trips", where, selectionArgs);
    }

    public long getTotalTripCount(){
        return database.queryNumEntries("trips");
    }

    public Single<Long> getTotalTripCountObservable(){
        // Same count as getTotalTripCount but deferred until subscription, so the caller chooses
        // the thread.
        return Single.fromCallable(() -> database.queryNumEntries("trips"));
    }

    /**
     * Creates the live-tracking trip on the server (POST deviceApi/newTrip). A trip without a uuid
     * gets one, saved with the trip, so building the request again sends the same id. The start
     * time is sent in GMT; the trip's own offset goes separately as utcOffset.
     */
    public Single<NewTripResponse> startNewLiveTrip(final Trip trip) {
        // Deferred so every subscription, a retry included, reads the trip, user settings and
        // preferences as they are at that moment.
        return Single.defer(() -> {
            Map<String, String> parameters = new HashMap<>();
            if (trip.getActivityType() != null) {
                parameters.put("activityType", trip.getActivityType().getName());
            }
            // A routeID of zero or below means the trip has no route, and no routeID parameter is
            // sent.
            if (trip.getRouteID() > 0) {
                parameters.put("routeID", Long.toString(trip.getRouteID()));
            }
            JsonObject settingsObj = RKUserSettings.getUserSettings(context);
            if (settingsObj != null) {
                parameters.put("userSettings", settingsObj.toString());
            }
            Workout currentWorkout = trip.getWorkout();
            if (currentWorkout != null) {
                parameters.put("programName", currentWorkout.getNameInEnglish());
                parameters.put("programOptions", currentWorkout.serializeOptions());
                parameters.put("programIntervals", currentWorkout.serializeIntervals());
                // All parameters are strings, so the repetition count is sent in decimal, for
                // example 3 as "3".
                parameters.put("programRepetitions", Integer.toString(currentWorkout.getRepetition().getRepetitions()));
            }
            UUID tripUuid = trip.getUuid();
            if (tripUuid == null) {
                tripUuid = UUID.randomUUID();
                trip.setUuid(tripUuid);
                // The new uuid is persisted before the request is built, so the saved trip and the
                // server trip share one id.
                TripsModule.getTripsPersister().saveTrip(trip);
            }
            parameters.put("tripUuid", tripUuid.toString());
            if (trip.getUtcOffset() != null) {
                parameters.put("utcOffset", Integer.toString(trip.getUtcOffset()));
            }
            SimpleDateFormat startTimeFormat = DateTimeUtils.createLocaltimeDateFormat();
            startTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // getStartDate is read as epoch milliseconds by Date and then formatted in GMT.
            parameters.put("startTime", startTimeFormat.format(new Date(trip.getStartDate())));
            // With live tracking off, the share flag is false whatever its own setting.
            RKPreferenceManager rkPrefs = RKPreferenceManager.getInstance(context);
            parameters.put("shareFacebookLiveTracking",
                    String.valueOf(rkPrefs.getRKLiveTracking() && rkPrefs.isFacebookLiveTracking()));
            // The network call itself starts only when the returned Single is subscribed.
            return WebServiceFactory.getRKWebService(context).newLiveTrip(parameters);
        });
    }

    public GetActivitiesForUuidsResponse pullTrips(boolean includePoints, ActivitiesIds activitiesIds, boolean viewerIsOwner) {
        // Defaults to blocking mode, where trips are saved before this call returns.
        return pullTrips(includePoints, activitiesIds, viewerIsOwner, true);
    }

    /**
     * Blocks on network and deserialization, so it must run off the main thread; failures come
     * back as an empty flowable with UnknownError instead of as exceptions.
     */
    public GetActivitiesForUuidsResponse pullTrips(boolean includePoints, ActivitiesIds activitiesIds, boolean viewerIsOwner,
                                                   final boolean blockingTripSave) {
        // Nothing to fetch: no request is made and an empty success is returned.
        if (activitiesIds.cardioActivities.isEmpty()) {
            return new GetActivitiesForUuidsResponse(Flowable.empty(), WebServiceResult.Success);
        }

        Response<ResponseBody> response;
        try {
            // execute() runs the request synchronously on the calling thread.
            response = WebServiceFactory.getRKWebService(context).getActivitiesForUuids(includePoints,
                    activitiesIds, true)
                    .execute();
        } catch (IOException e) {
            LogUtil.e(TAG, "Error fetching trip uuids");
            return new GetActivitiesForUuidsResponse(Flowable.empty(), WebServiceResult.UnknownError);
        }

        // The deserializer works on a Future; get() below blocks until the response object is
        // ready.
        Future<GetActivitiesForUuidsResponse> future =
                HistoricalTripDeserializer.streamingJsonDeserialize(context,
                        viewerIsOwner, response);

        try {
            final GetActivitiesForUuidsResponse resp = future.get();

            // If we are not blocking, then we will 'automatically' save all the trips that come through the flowable.
            if (!blockingTripSave) {
                // Buffer the trips from the flowable into chunks of 1000 and save them after a one second delay.
                resp.getCardioActivitiesFlowable()
                        .buffer(1000)
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(trips -> {
                            TripsModule.getTripsPersister().saveTripList(trips);
                            for (HistoricalTrip trip : trips) {
                                List<StatusUpdate> statusUpdates = trip.getStatusUpdates();
                                if (statusUpdates != null) {
                                    saveSentStatusUpdates(trip, statusUpdates).subscribeOn(Schedulers.io())
                                            .subscribe();
                                }
                            }
                        }, e -> LogUtil.e(TAG, "Error from activities observable stream. e=" + e));
            } else {
                // Blocking mode saves the response's whole trip list before returning, then
                // replaces each trip's status updates.
                TripsModule.getTripsPersister().saveTripList(resp.getCardioActivities());
                // Save the resulting trips and status updates to the data base.
                for (HistoricalTrip trip : resp.getCardioActivities()) {
                    List<StatusUpdate> statusUpdates = trip.getStatusUpdates();
                    if (statusUpdates != null) {
                        saveSentStatusUpdates(trip, statusUpdates).subscribeOn(Schedulers.io())
                                .subscribe();
                    }
                }
            }
            return resp;
        } catch (Exception e) {
            LogUtil.e(TAG, "Error getting the activity response during activity pull sync! e=" + e);
            return new GetActivitiesForUuidsResponse(Flowable.empty(), WebServiceResult.UnknownError);
        }
    }

    /**
     * Replaces a trip's sent status updates: the delete runs first so the inserts do not duplicate
     * old rows. The Observable never emits items; it only completes or errors, and nothing happens
     * until it is subscribed.
     */
    public io.reactivex.Observable saveSentStatusUpdates(Trip currentTrip, List<StatusUpdate> statusUpdates) {
        return io.reactivex.Observable.defer(() -> {
            StatusUpdateManager.getInstance(context).deleteSentStatusUpdatesForTrip(currentTrip);
            for (StatusUpdate existingStatusUpdate : statusUpdates) {
                StatusUpdateManager.getInstance(context).insertStatusUpdate(existingStatusUpdate);
            }
            return io.reactivex.Observable.empty();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The saved trip with this uuid; empty when none is saved.
     */
    public Maybe<Trip> getTripByUUID(String tripUuid) {
        // A null from getTripByUuid completes the Maybe empty; a string that is not a valid UUID
        // makes UUID.fromString throw, which the Maybe delivers as onError.
        return Maybe.<Trip>fromCallable(() -> databaseManager.getTripByUuid(UUID.fromString(tripUuid)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * False for a null trip or a null activity type; true only for RUN and WALK.
     */
    public boolean canHaveShoes(Trip trip) {
        return trip != null && trip.getActivityType() != null &&
                (trip.getActivityType() == ActivityType.RUN || trip.getActivityType() == ActivityType.WALK);
    }

    /**
     * The trips' stats as a JSON array (TripStatsSerializer), as the RX workouts push sends them.
     */
    public static String tripsToTripStats(List<? extends Trip> trips) {
        final GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        // Registered for HistoricalTrip exactly, so only list elements whose runtime class is
        // HistoricalTrip go through TripStatsSerializer.
        gsonBuilder.registerTypeAdapter(HistoricalTrip.class, new com.ixmevel.callevel.api.serialization.TripStatsSerializer());
        return gsonBuilder.create().toJson(trips);
    }

    public static byte[] tripsToBytes(List<Trip> trips, Context context) throws IOException {
        final GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        gsonBuilder.registerTypeAdapter(HistoricalTrip.class, new HistoricalTripSerializer(context));
        // HistoricalTripSerializer applies only to elements whose runtime class is HistoricalTrip,
        // as in tripsToTripStats.
        final String json = gsonBuilder.create().toJson(trips);

        // getBytes uses the platform default charset, which is UTF-8 on Android, before the JSON
        // is gzipped.
        return WebUtils.gzip(json.getBytes());
    }

}
