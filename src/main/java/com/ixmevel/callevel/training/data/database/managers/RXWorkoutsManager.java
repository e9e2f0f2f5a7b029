/*
 * Keeps a local SQLite table of prescribed workouts, "rx_workout", in step with a training web
 * service. Pull methods fetch workouts from the API, insert them as rows and update plan
 * preferences, such as the number of the first workout in the current week and the pull and push
 * flags. The push method sends rows whose last_update_time is later than the stored push time,
 * then stamps them with that time. Trips are linked to a workout as either completed or attempted,
 * and each link stamps the row so the next push picks it up. One shared instance comes from
 * getInstance, and the pullingWorkouts flag plus a static cached Single stop pulls from
 * overlapping.
 */
package com.ixmevel.callevel.training.data.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManager;
import com.ixmevel.callevel.database.managers.ScheduledNotificationManagerKtKt;
import com.ixmevel.callevel.training.EmptyWorkoutDatabaseException;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import com.ixmevel.callevel.training.api.TrainingApi;
import com.ixmevel.callevel.training.api.TrainingApiFactory;
import com.ixmevel.callevel.training.api.responses.RXWorkoutsResponse;
import com.ixmevel.callevel.training.api.serialization.RXWorkoutSerializer;
import com.ixmevel.callevel.training.rxWorkouts.UnnecessaryWorkoutPullException;
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.api.serialization.TripStatsSerializer;
import com.ixmevel.callevel.util.WorkoutUtils;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RXWorkoutTable;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.training.model.WorkoutType;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RXWorkoutsManager {
    private static final String TAG = "RXWorkoutsManager";

    /**
     * Guards pendingFirstRxWorkoutsPullRequest in firstRxWorkoutsPull, in clearApiDedupeCache and
     * in the reset that runs after the request ends.
     */
    private static final Object firstRxWorkoutsPullLock = new Object();

    /**
     * Holds the in-flight first pull so concurrent callers share one request; it is null when no
     * first pull is pending and is reset after the request terminates.
     */
    private static volatile Single<RXWorkoutsResponse> pendingFirstRxWorkoutsPullRequest;

    /**
     * Application context from initialize, used to build serializers and reminders and to read row
     * content values.
     */
    private Context context;
    private SQLDatabase database;
    /**
     * Set by each pull before its request and reset once that request's Single terminates; any
     * pull started while it is true fails with UnnecessaryWorkoutPullException.
     */
    private boolean pullingWorkouts = false;
    private TrainingApi trainingApi;
    /**
     * Plan preferences: stored onboarding answers, first workout number of the week, pull and push
     * times and flags.
     */
    private RxWorkoutPlanSettings rxWorkoutPlanSettings;

    /**
     * Writes only one of the two trip columns per call and leaves the other at its stored value. A
     * trip that passes the completion threshold for the workout's repetitions and intervals
     * becomes trip_uuid and records the workout as completed in settings; any other trip becomes
     * attempted_trip_uuid.
     */
    private void associateWorkoutWithTrip(RxWorkout trainingSession, Trip trip) {
        boolean isRxWorkout = false;

        ContentValues contentValues = new ContentValues();

        if(WorkoutUtils.passesWorkoutCompletionThreshold(trip, trainingSession.getWorkout().getRepetition().getRepetitions(), trainingSession.getWorkout().getIntervalList())) {
            isRxWorkout = true;
            trainingSession.setTripUuid(trip.getUuid());
            contentValues.put("trip_uuid", trip.getUuid().toString());
            rxWorkoutPlanSettings.setRxWorkoutCompletedWorkoutId(trainingSession.getRxWorkoutUuid().toString());
        } else {
            trainingSession.setAttemptedTripUuid(trip.getUuid());
            contentValues.put("attempted_trip_uuid", trip.getUuid().toString());
        }

        // The fresh stamp is later than the last push time, so pushRecentlyUpdatedRxWorkouts sends
        // this row next time.
        contentValues.put("last_update_time", new Date().getTime());

        database.update("rx_workout", contentValues, "workout_id=?", new String[]{trainingSession.getRxWorkoutUuid().toString()});
        // The analytics event differs by outcome, so completed and below-threshold links are
        // counted apart.
        logActivityAssociationAnalytics(trainingSession, trip, isRxWorkout);
    }

    /**
     * Only drops the shared Single, so the next firstRxWorkoutsPull builds a new request; it does
     * not reset pullingWorkouts, so that call still fails while an earlier pull is running.
     */
    public static void clearApiDedupeCache() {
        synchronized (firstRxWorkoutsPullLock) {
            pendingFirstRxWorkoutsPullRequest = null;
        }
    }

    /**
     * Rows come back in the query's natural order, with no ORDER BY; getNextWorkoutNumber and the
     * sublist split in pullUpcomingWorkouts treat the last element as the latest workout. A row
     * that throws while converting is logged and skipped, so one bad row does not lose the rest.
     */
    private List<RxWorkout> getAllWorkoutsFromDatabase() {
        List<RxWorkout> rxWorkoutList = new ArrayList<>();

        try (Cursor cursor = database.query("rx_workout", RXWorkoutTable.ALL_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                try {
                    rxWorkoutList.add(workoutAtCursor(cursor));
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating rx workout");
                }
            }
        }

        return rxWorkoutList;
    }

    /**
     * Each call reruns initialize with the given context, refreshing the API, database and
     * settings held by the shared instance.
     */
    public static RXWorkoutsManager getInstance(Context context) {
        return RXWorkoutsManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * Uses the last element rather than the largest number, so the list order sets the result: a
     * list ending in workout 7 gives 8.
     */
    private int getNextWorkoutNumber(List<RxWorkout> allWorkouts) {
        if (!allWorkouts.isEmpty()) {
            return allWorkouts.get(allWorkouts.size() - 1).getRxWorkoutNum() + 1;
        }

        // If no workouts exist already, start at 0
        return 0;
    }

    /**
     * Asks for at most one row with this workout_id and returns null when none matches or
     * conversion throws; the finally block closes the cursor on every path.
     */
    private RxWorkout getRxWorkout(UUID rxWorkoutUuid) {
        Cursor cursor = database.query(
                "rx_workout",
                RXWorkoutTable.ALL_COLUMNS,
                "workout_id=?",
                new String[]{rxWorkoutUuid.toString()},
                null,
                null,
                null,
                "1");

        // Null Cursor is a valid database response
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return workoutAtCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error creating rx workout");
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Matches rows linked to the trip either as completed or as attempted.
     */
    private List<RxWorkout> getRxWorkoutsByTripId(UUID tripId) {
        Cursor cursor = database.query("rx_workout",
                RXWorkoutTable.ALL_COLUMNS,
                "trip_uuid=? OR attempted_trip_uuid=?",
                new String[]{tripId.toString(), tripId.toString()},
                null,
                null,
                null,
                null);

        List<RxWorkout> workouts = new ArrayList<>();

        try {
            // workoutAtCursorRx has no scheduler, so it emits on this thread during subscribe and
            // the list is full before the finally closes the cursor. Row conversion errors are
            // already swallowed inside it, so this handler sees only other failures.
            workoutAtCursorRx(cursor).subscribe(workouts::add, error -> {
                LogUtil.e(TAG, error);
            });
        } finally {
            cursor.close();
        }
        return workouts;
    }

    /**
     * With a last sync time, selects rows stamped after it or never stamped; without one, selects
     * every row, using all columns. The query runs on subscription, and Observable.using closes
     * the cursor when the stream ends or is disposed.
     */
    private Observable<RxWorkout> getUnsyncedRxWorkoutsObservable(Optional<Date> lastSync) {
        return Single.fromCallable(() -> {
            if (lastSync.isPresent()) {
                return database.query(
                        "rx_workout",
                        null,
                        "last_update_time > ? OR last_update_time is null",
                        new String[]{String.valueOf(lastSync.get().getTime())},
                        null,
                        null,
                        null);
            } else {
                return database.query("rx_workout", null, null, null, null, null, null);
            }
        }).flatMapObservable(cursor -> Observable.using(
                () -> cursor,
                this::workoutAtCursorRx,
                Cursor::close));
    }

    /**
     * Keeps the application context rather than the caller's, while the settings are read through
     * the context passed in.
     */
    private RXWorkoutsManager initialize(Context context) {
        this.trainingApi = TrainingApiFactory.getTrainingApi(context);
        this.database = TrainingModule.dependenciesProvider.getDatabase();
        this.context = context.getApplicationContext();
        rxWorkoutPlanSettings = PreferencesModule.rxWorkoutSettings(context);
        return this;
    }

    /**
     * The new row is stamped now, so it counts as unsynced for the next push.
     */
    private void insertRXWorkout(RxWorkout rxWorkout) {
        ContentValues contentValues = rxWorkout.getContentValues(context);
        contentValues.put("last_update_time", new Date().getTime());
        database.insert("rx_workout", null, contentValues);
    }

    /**
     * Builds a map holding the workout id plus a JSON string keyed tripUuid or attemptedTripUuid.
     * If put throws JSONException, the properties stay as the empty object "{}".
     */
    private void logActivityAssociationAnalytics(final RxWorkout workout, final Trip trip, boolean isRxWorkout) {
        Map<EventProperty, String> unstructuredProperties = new HashMap<>();
        unstructuredProperties.put(EventProperty.LOGGABLE_ID, workout.getRxWorkoutUuid().toString());

        JSONObject properties = new JSONObject();

        try {
            if(isRxWorkout) {
                properties.put("tripUuid", trip.getUuid().toString());
            } else {
                properties.put("attemptedTripUuid", trip.getUuid().toString());
            }
        } catch (JSONException e) {
            // pass
        }

        unstructuredProperties.put(EventProperty.UNSTRUCTURED_PROPERTIES, properties.toString());

        EventLogger eventLogger = EventLoggerFactory.getEventLogger();

        if(isRxWorkout) {
            eventLogger.logEvent(
                    "RxWorkout-associateActivity",
                    EventType.EDIT,
                    Optional.of(LoggableType.RX_WORKOUT),
                    Optional.absent(),
                    Optional.of(unstructuredProperties));
        } else {
            eventLogger.logEvent(
                    "RxWorkout-nonThresholdAssociateActivity",
                    EventType.EDIT,
                    Optional.of(LoggableType.RX_WORKOUT),
                    Optional.absent(),
                    Optional.of(unstructuredProperties));
        }
    }

    /**
     * Deferred until subscribed. Two ids a and b give the clause workout_id IN ('a', 'b'). Each
     * row gets the push start time, which also becomes the last push time, so the strict ">"
     * filter skips these rows on the next push.
     */
    private Completable markRxWorkoutsAsUpdated(List<UUID> updatedIds, Date lastUpdateTime) {
        return Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_update_time", lastUpdateTime.getTime());

            List<String> quotedIds = new ArrayList<>();

            for(UUID id : updatedIds) {
                quotedIds.add("'" + id.toString() + "'");
            }

            // The ids are UUID strings, so each quoted value holds only hex digits and hyphens.
            final String whereClause = "workout_id IN (" + TextUtils.join(", ", quotedIds) + ")";
            database.update("rx_workout", contentValues, whereClause, null);
        });
    }

    /**
     * Requests the first set of workouts using the stored onboarding answers and today's day of
     * week. streamWorkoutsFromWebResponse(true) then inserts the rows and marks the initial pull
     * complete.
     */
    private Single<List<RxWorkout>> pullInitialWorkouts() {
        if (pullingWorkouts) {
            return Single.error(new UnnecessaryWorkoutPullException());
        }

        // The flag is set when this method is called, not when the result is subscribed to.
        pullingWorkouts = true;

        RXWorkoutsOnboardingResponse onboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxWorkoutPlanSettings.getRxWorkoutResponse());

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; it is read when the
        // method is called.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // Read inside the returned Single: with no stored answers the pull fails through it (and
        // clears pullingWorkouts) instead of throwing out of this call.
        return Single.defer(() -> trainingApi.getNewPrescribedWorkouts(
                onboardingResponse.getSkillLevelAnswer().getValue(),
                onboardingResponse.getTwoMonthLongestDistAnswer().getValue(),
                onboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue(),
                dayOfWeek,
                2))
                .flatMap(streamWorkoutsFromWebResponse(true))
                .doAfterTerminate(() -> { pullingWorkouts = false; });
    }

    /**
     * Needs the settings to say a pull is due and no other pull to be running. It reports last
     * week's results: kept workouts as JSON, their trips as stats, ids of cancelled workouts, and
     * the next workout number.
     */
    private Single<List<RxWorkout>> pullUpcomingWorkouts() {
        if (!rxWorkoutPlanSettings.getPullIsRequired() || pullingWorkouts) {
            LogUtil.w(TAG, "pullingWorkouts: " + String.valueOf(pullingWorkouts));
            return Single.error(new UnnecessaryWorkoutPullException());
        }

        pullingWorkouts = true;

        RXWorkoutsOnboardingResponse originalOnboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxWorkoutPlanSettings.getRxWorkoutResponse());
        if (originalOnboardingResponse == null) {
            LogUtil.w(TAG, "No onboarding response stored for RX Workouts");
            // No Single is returned that could reset the flag on this path, so it is reset here.
            pullingWorkouts = false;
            return Single.error(new IllegalStateException("no onboarding response"));
        }

        List<RxWorkout> workouts = getAllWorkoutsFromDatabase();
        List<UUID> tripIds = new ArrayList<>();

        JSONArray cancelledWorkoutsJson = new JSONArray();

        int numberOfWorkoutsDesiredPreviousWeek;
        numberOfWorkoutsDesiredPreviousWeek = originalOnboardingResponse.getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();

        // Workouts older than the weekly target are reported as cancelled; only the latest ones are kept.
        if (numberOfWorkoutsDesiredPreviousWeek < workouts.size()) {
            // With 5 stored workouts and a target of 3, the kept list is indices 2 to 4 and the
            // cancelled list is indices 0 and 1; both are views over the loaded list.
            List<RxWorkout> completableWorkouts = workouts.subList(workouts.size() - numberOfWorkoutsDesiredPreviousWeek, workouts.size());
            List<RxWorkout> cancellableWorkouts = workouts.subList(0, workouts.size() - numberOfWorkoutsDesiredPreviousWeek);
            workouts = completableWorkouts;

            for (RxWorkout rxWorkout : cancellableWorkouts) {
                // A cancelled workout is reported only when it has a completed trip and an id
                // other than -1.
                if (rxWorkout.getTripUuid().isPresent() && rxWorkout.getId() != -1) {
                    cancelledWorkoutsJson.put(rxWorkout.getId());
                }
            }
        }

        int numWorkoutsCompleted = 0;
        int numWorkoutsAttempted = 0;
        // Each kept workout counts at most once, and completed is checked before attempted. For
        // example, 3 kept workouts with one completed, one attempted and one untouched give 2 trip
        // ids, 1 completed and 1 attempted.
        for (RxWorkout w : workouts) {
            if (w.getTripUuid().isPresent()) {
                tripIds.add(w.getTripUuid().get());
                numWorkoutsCompleted++;
            } else if (w.getAttemptedTripUuid() != null) {
                tripIds.add(w.getAttemptedTripUuid());
                numWorkoutsAttempted++;
            }
        }

        ImmutableMap<String, String> attributes = new ImmutableMap.Builder<String, String>()
                .put("Workouts Assigned", String.valueOf(numberOfWorkoutsDesiredPreviousWeek))
                .put("Workouts Completed", String.valueOf(numWorkoutsCompleted))
                .put("Workouts Attempted and Failed", String.valueOf(numWorkoutsAttempted))
                .build();
        // The weekly summary is logged when the method is called, whatever the request later
        // returns.
        EventLoggerFactory.getEventLogger().logEvent("RXWorkouts - Week Complete", EventType.COMPLETE, Optional.of(LoggableType.RX_WORKOUT), Optional.of(attributes), Optional.absent());

        // Counts on from the last kept workout, so the cancelled ones do not affect the number.
        Integer workoutNumber = getNextWorkoutNumber(workouts);

        // The trip lookup is skipped when no kept workout has a trip.
        List<HistoricalTrip> historicalTrips = tripIds.isEmpty() ? new ArrayList<>() : TripsModule.getTripsPersister().getTripsByUuids(tripIds);

        String tripsJson = "";
        String workoutsJson = "";
        // Both steps share one try, so if the trip stats throw, workoutsJson is never built and
        // stays "".
        try {
            tripsJson = tripsToTripStats(historicalTrips);
            workoutsJson = workoutsToJson(workouts, context);
        } catch (Exception e) {
            LogUtil.e(TAG, "pullUpcomingWorkouts json serialization", e);
            // But don't let this stop the web call
        }

        // The flag is reset when the API Single terminates, on success or error. The response then
        // goes through streamWorkoutsFromWebResponse(false).
        return trainingApi.getUpcomingPrescribedWorkouts(originalOnboardingResponse.getSkillLevelAnswer().getValue(),
                originalOnboardingResponse.getTwoMonthLongestDistAnswer().getValue(),
                originalOnboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue(),
                workoutNumber,
                workoutsJson,
                tripsJson,
                cancelledWorkoutsJson,
                2)
                .doAfterTerminate(() -> { pullingWorkouts = false; })
                .flatMap(streamWorkoutsFromWebResponse(false));
    }

    /**
     * Sets the first workout number of the week from the pulled list and stores the onboarding
     * response as a string, or "" when there is none. For example, a last workout of 9 and a
     * target value of 3 give 6. With no response the list size minus one is used, so workouts 0 to
     * 3 give 3 - 3 = 0. An empty list gives 1.
     */
    private void saveRxWorkoutsOnboardingResponseData(RXWorkoutsOnboardingResponse workoutsOnboardingResponse, List<RxWorkout> rxWorkouts) {
        // store a small amount of data from the onboarding response that will be referenced for
        // future web calls
        if (!rxWorkouts.isEmpty()) {
            int firstWorkoutForWeekNum = 0;
            if (!rxWorkouts.isEmpty()) {
                // Sorts the given list in place, ascending, so its last element has the highest
                // number.
                rxWorkouts.sort(Comparator.comparingInt(RxWorkout::getRxWorkoutNum));
                RxWorkout lastWorkout = rxWorkouts.get(rxWorkouts.size() - 1);

                int workoutsTargetedForWeek = workoutsOnboardingResponse != null ? workoutsOnboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue() : rxWorkouts.size() - 1;
                firstWorkoutForWeekNum = lastWorkout.getRxWorkoutNum() - workoutsTargetedForWeek;
            }

            rxWorkoutPlanSettings.setRxWorkoutFirstWorkoutNumForWeek(firstWorkoutForWeekNum);
        } else {
            rxWorkoutPlanSettings.setRxWorkoutFirstWorkoutNumForWeek(1);
        }

        if (workoutsOnboardingResponse != null) {
            LogUtil.w(TAG, "Onboarding response after initial pull was not null");
            rxWorkoutPlanSettings.setRxWorkoutResponse(RXWorkoutsOnboardingResponse.getResponseString(workoutsOnboardingResponse));
        } else {
            LogUtil.w(TAG, "Onboarding response after initial pull was null");
            rxWorkoutPlanSettings.setRxWorkoutResponse("");
        }
    }

    /**
     * Inserts in list order, and each row gets its own current-time stamp.
     */
    private void saveRxWorkoutsToDb(List<RxWorkout> rxWorkoutList) {
        for (RxWorkout trainingSession : rxWorkoutList) {
            insertRXWorkout(trainingSession);
        }
    }

    /**
     * The reminder time is one week after the start date returned for the current week span, with
     * the hour set to 9 and the minutes kept from that date. Each call passes a newly generated
     * UUID.
     */
    private void scheduleNewWorkoutsReminder() {
        Date today = new Date();
        Date weekStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, 1);

        Calendar twoWeeksFromNow = Calendar.getInstance();
        twoWeeksFromNow.setTime(weekStart);
        twoWeeksFromNow.add(Calendar.WEEK_OF_YEAR, 1);
        twoWeeksFromNow.set(Calendar.HOUR_OF_DAY, 9);

        ScheduledNotificationManager scheduledNotificationManager = ScheduledNotificationManager.getInstance(context);
        ScheduledNotificationManagerKtKt.saveOrUpdate(
                scheduledNotificationManager,
                UUID.randomUUID(),
                NotificationType.RX_WORKOUTS_WEEKLY_UPDATE,
                twoWeeksFromNow.getTime());
    }

    /**
     * Turns a pull response into stored rows and plan state. A null workout list becomes an error;
     * otherwise every workout is inserted and the lowest number becomes the week's first. For
     * example, numbers 12, 10 and 11 give 10. An empty list with a stored first number of 10 and 3
     * workouts per week gives 13.
     */
    private Function<RXWorkoutsResponse, Single<List<RxWorkout>>> streamWorkoutsFromWebResponse(boolean isInitialPull) {
        return rxWorkoutsResponse -> {
            List<RxWorkout> newWorkouts = rxWorkoutsResponse.getWorkouts();

            if (newWorkouts == null) {
                return Single.error(new IllegalStateException("no workouts"));
            }

            // Starts at MAX_VALUE so any real number is lower; the value is only used when the
            // list is not empty.
            int firstWorkoutForWeekNum = Integer.MAX_VALUE;
            for (RxWorkout rxWorkout : newWorkouts) {
                insertRXWorkout(rxWorkout);

                if (rxWorkout.getRxWorkoutNum() < firstWorkoutForWeekNum) {
                    firstWorkoutForWeekNum = rxWorkout.getRxWorkoutNum();
                }
            }

            // With no new workouts, advance the first workout number by one week's worth of workouts.
            if (!newWorkouts.isEmpty()) {
                rxWorkoutPlanSettings.setRxWorkoutFirstWorkoutNumForWeek(firstWorkoutForWeekNum);
            } else {
                RXWorkoutsOnboardingResponse originalOnboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxWorkoutPlanSettings.getRxWorkoutResponse());
                int numberOfWorkoutsPerWeek = originalOnboardingResponse.getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();
                int updatedFirstWorkout = rxWorkoutPlanSettings.getRxWorkoutFirstWorkoutNumForWeek() + numberOfWorkoutsPerWeek;
                rxWorkoutPlanSettings.setRxWorkoutFirstWorkoutNumForWeek(updatedFirstWorkout);
            }

            // The pull time is recorded on every successful response, including an empty one.
            rxWorkoutPlanSettings.setLastPullTime(new Date());
            if (isInitialPull) {
                rxWorkoutPlanSettings.setInitialPullComplete(true);
            }

            scheduleNewWorkoutsReminder();

            return Single.just(newWorkouts);
        };
    }

    /**
     * Serializes the trips as a JSON array, using TripStatsSerializer for each HistoricalTrip.
     */
    private String tripsToTripStats(List<HistoricalTrip> allTrips) throws IOException {
        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        gsonBuilder.registerTypeAdapter(
                HistoricalTrip.class, new TripStatsSerializer());
        Gson tripsSerializer = gsonBuilder.create();
        return tripsSerializer.toJson(allTrips);
    }

    /**
     * Builds the Workout with zero, empty or null placeholders for fields not stored in this
     * table, and passes workout_id as its last argument. A missing column or a malformed UUID
     * throws, and every caller catches that and skips the row. A null trip column becomes null
     * instead of a UUID.
     */
    private RxWorkout workoutAtCursor(Cursor cursor) {
        Workout workout = new Workout(
                0L,
                cursor.getString(cursor.getColumnIndexOrThrow("workout_name")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("workout_options")),
                cursor.getString(cursor.getColumnIndexOrThrow("workout_intervals")),
                new WorkoutRepetition(cursor.getInt(cursor.getColumnIndexOrThrow("workout_repetitions"))),
                0L,
                0L,
                null,
                null,
                cursor.getString(cursor.getColumnIndexOrThrow("workout_id"))
        );

        String tripUuidString = cursor.getString(cursor.getColumnIndexOrThrow("trip_uuid"));
        String attemptedTripUuidString = cursor.getString(cursor.getColumnIndexOrThrow("attempted_trip_uuid"));

        Date dateScheduled = null;
        // The null check comes first, so an unset time stays null instead of becoming a Date built
        // from getLong's value.
        if(!cursor.isNull(cursor.getColumnIndexOrThrow("scheduled_time"))) {
            long l = cursor.getLong(cursor.getColumnIndexOrThrow("scheduled_time"));
            dateScheduled = new Date(l);
        }

        String algorithmSpecificJSON = cursor.getString(cursor.getColumnIndexOrThrow("alg_specific_json"));

        // time_is_set is stored as an integer, and any value above 0 reads as true.
        return new RxWorkout(
                UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("workout_id"))),
                cursor.getInt(cursor.getColumnIndexOrThrow("rx_workout_number")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                workout,
                tripUuidString != null ? UUID.fromString(tripUuidString) : null,
                attemptedTripUuidString != null ? UUID.fromString(attemptedTripUuidString) : null,
                WorkoutType.valueFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("workout_type"))),
                dateScheduled,
                cursor.getInt(cursor.getColumnIndexOrThrow("time_is_set")) > 0,
                algorithmSpecificJSON);

    }

    /**
     * Emits one workout per remaining row on the subscribing thread, completes empty on a null
     * cursor, and logs and skips rows that fail to convert. It never closes the cursor; the caller
     * owns that.
     */
    private Observable<RxWorkout> workoutAtCursorRx(Cursor cursor) {
        return Observable.create(subscriber -> {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        subscriber.onNext(workoutAtCursor(cursor));
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Error creating rx workout");
                    }
                }
            }

            subscriber.onComplete();
        });
    }

    /**
     * Static, so the context comes in as a parameter for the serializer.
     */
    private static String workoutsToJson(List<RxWorkout> workoutList, Context context) {
        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
        gsonBuilder.registerTypeAdapter(RxWorkout.class, new RXWorkoutSerializer(context));
        Gson rXWorkoutsSerializer = gsonBuilder.create();
        return rXWorkoutsSerializer.toJson(workoutList);
    }

    /**
     * Groups rows by workout number and keeps groups seen more than once. Any such group means
     * duplicate numbers, so the whole table and plan state are wiped and the next pull starts from
     * scratch.
     */
    public Completable bustedWorkoutsCheck() {
        return Completable.fromAction(() -> {
            LogUtil.w(TAG, "Busted Workouts Check Started");

            try (Cursor cursor = database.query("rx_workout", new String[]{"rx_workout_number"}, "", null, "rx_workout_number", "count(rx_workout_number) > 1", null)) {
                // Null Cursor is a valid database response
                if (cursor != null) {
                    // The database just contains duplicate workouts. Clear the DB and move forward.
                    if (cursor.getCount() > 0) {
                        clearWorkouts();
                    }
                }
            }
        });
    }

    /**
     * The clause "1" is always true, so every row is deleted and the count of deleted rows is
     * returned. The settings go back to their starting state: initial pull incomplete, first
     * workout number 1, no push time and no stored response.
     */
    public int clearWorkouts() {
        int numRowsDeleted = database.delete("rx_workout", "1", null);

        rxWorkoutPlanSettings.setInitialPullComplete(false);
        rxWorkoutPlanSettings.setRxWorkoutFirstWorkoutNumForWeek(1);
        rxWorkoutPlanSettings.setLastPushTime(null);
        rxWorkoutPlanSettings.setRxWorkoutResponse("");
        rxWorkoutPlanSettings.setAwaitingRxWorkoutsPush(false);
        rxWorkoutPlanSettings.invalidatePullData();

        return numRowsDeleted;
    }

    /**
     * Reads its own settings object from PreferencesModule. The API result goes through the shared
     * validation step, and ignoreElement turns it into a Completable.
     */
    public Completable endPlanOnServer() {
        RxWorkoutPlanSettings settings = PreferencesModule.rxWorkoutSettings(context);

        // The flag is set when this method is called, before any subscription. Only a successful
        // request clears it, so the end-plan call can be sent again later.
        settings.setRxWorkoutsNeedsEndPlanPush(true);

        return trainingApi.endRxWorkoutsPlan()
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .doOnSuccess(result -> settings.setRxWorkoutsNeedsEndPlanPush(false))
                .doOnError(e -> settings.setRxWorkoutsNeedsEndPlanPush(true))
                .ignoreElement();
    }

    /**
     * Three outcomes: reuse a pending request, build and cache a new one, or fail with
     * UnnecessaryWorkoutPullException when no first pull is pending but another pull holds
     * pullingWorkouts. cache() runs the request on the first subscription and replays its result
     * to every subscriber.
     */
    public Single<RXWorkoutsResponse> firstRxWorkoutsPull() {
        Single<RXWorkoutsResponse> pendingRequest;

        // Put this check in a synchronized block to make sure we don't create two requests before
        // one of them gets stored in the pendingRequest variable above
        synchronized (firstRxWorkoutsPullLock) {
            pendingRequest = pendingFirstRxWorkoutsPullRequest;

            // if there's already an in-progress request, just use that observable
            // otherwise, we're going to create a new observable and store it in the static class variable
            if (pendingRequest == null) {
                if (!pullingWorkouts) {
                    pullingWorkouts = true;

                    // if there's no pending request saved, create a new observable and save it in the static
                    // variable so queued calls can use that observable too
                    pendingFirstRxWorkoutsPullRequest = trainingApi.getRxWorkouts(2)
                            .flatMap(WebServiceUtil.webResultValidationSingle())
                            .cast(RXWorkoutsResponse.class)
                            .flatMap((response) -> {
                                // Runs only after the response passes validation, so a failed
                                // request leaves the old rows in place. The table is replaced
                                // completely.
                                clearWorkouts();

                                // Rewrites the first workout number and the response string that
                                // clearWorkouts has just reset.
                                saveRxWorkoutsOnboardingResponseData(response.getOnboardingResponse(), response.getWorkouts());
                                saveRxWorkoutsToDb(response.getWorkouts());

                                // An empty workout list leaves the initial pull marked incomplete,
                                // as clearWorkouts set it.
                                if (!response.getWorkouts().isEmpty()) {
                                    rxWorkoutPlanSettings.initialRxSyncCompleted();
                                    rxWorkoutPlanSettings.setInitialPullComplete(true);
                                }

                                return Single.just(response);
                            })
                            .doAfterTerminate(() -> {
                                pullingWorkouts = false;

                                // make sure to clear the saved Single after the web request completes, otherwise
                                // stale data could be returned later on
                                synchronized (firstRxWorkoutsPullLock) {
                                    pendingFirstRxWorkoutsPullRequest = null;
                                }
                            }).cache();

                    return pendingFirstRxWorkoutsPullRequest;
                } else {
                    return Single.error(new UnnecessaryWorkoutPullException());
                }
            }
        }

        // if we found an Observable that was previously created by queued calls, just return that request
        return pendingRequest;
    }

    /**
     * The database read runs on subscription, on the subscriber's thread.
     */
    public Single<List<RxWorkout>> getAllWorkouts() {
        return Single.fromCallable(this::getAllWorkoutsFromDatabase);
    }

    /**
     * Emits one workout and trip pair only when the workout has a completed trip and that trip is
     * found; attempted trips are ignored. doFinally completes the stream after the lookup ends, so
     * a failed lookup is logged and the stream still completes.
     */
    public Observable<Pair<RxWorkout, Trip>> getAssociatedActivityForWorkout(RxWorkout workout) {
        return Observable.create(emitter -> {
            if (workout != null && workout.getTripUuid().isPresent()) {
                String tripUUID = workout.getTripUuid().get().toString();

                TripsModule.getTripsPersister().getTripByUUIDRx(tripUUID)
                        .doFinally(emitter::onComplete)
                        .subscribe(trip -> emitter.onNext(Pair.create(workout, trip)), error -> LogUtil.e(this.getClass().getSimpleName(), "Error fetching trip with uuid: $tripUUID", error));
            } else {
                emitter.onComplete();
            }
        });
    }

    /**
     * Selects every row numbered at or above the week's first number, so a first number of 6
     * returns 6, 7, 8 and any higher ones. No matching rows gives an EmptyWorkoutDatabaseException
     * error, and the finally still closes the cursor after the early return.
     */
    public Observable<RxWorkout> getCurrentWeeksWorkouts() {
        return Observable.create(observer -> {
            Cursor cursor = database.query("rx_workout",
                    RXWorkoutTable.ALL_COLUMNS,
                    "rx_workout_number>=?",
                    new String[]{Integer.toString(rxWorkoutPlanSettings.getRxWorkoutFirstWorkoutNumForWeek())},
                    null,
                    null,
                    null);

            try {
                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        observer.onError(new EmptyWorkoutDatabaseException());
                        return;
                    }

                    while (cursor.moveToNext()) {
                        try {
                            observer.onNext(workoutAtCursor(cursor));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "Error creating rx workout", e);
                        }
                    }
                }
                observer.onComplete();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    public Observable<RxWorkout> getFirstPlanWeekWorkouts() {
        return Observable.empty();
    }

    /**
     * Counts the same range as getCurrentWeeksWorkouts; it returns 0 when the cursor is null or
     * has no row.
     */
    public int getNumWorkoutsThisWeek() {
        Cursor cursor = database.rawQuery("SELECT count(workout_id) FROM rx_workout WHERE " + "rx_workout_number" + ">=?",
                new String[]{Integer.toString(rxWorkoutPlanSettings.getRxWorkoutFirstWorkoutNumForWeek())});

        try {
            // Null Cursor is a valid database response
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Puts the redirect class name and the id from getWorkoutUuid into the extras.
     */
    public Intent getWorkoutDetailsPageIntent(Context context, RxWorkout rxWorkout, String redirectClassName) {
        Intent intent = new Intent(context, ViewWorkoutActivity.class);
        intent.putExtra("redirectClassKey", redirectClassName);
        intent.putExtra("rxWorkoutId", rxWorkout.getWorkoutUuid().toString());
        return intent;
    }

    public Single<Boolean> isPreviewingWorkouts() {
        return Single.just(false);
    }

    /**
     * Clears local data and logs analytics on an IO thread as soon as the method is called, and
     * returns the server request for the caller to subscribe to. The settings are read before
     * clearWorkouts resets them. For example, 7 deleted workouts at 3 per week give 7 / 3 + 1 = 3.
     */
    public Completable leavePlan() {
        AsyncUtils.runAsyncIo(() -> {
            RXWorkoutsOnboardingResponse originalOnboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxWorkoutPlanSettings.getRxWorkoutResponse());
            int numWorkoutsInWeek = originalOnboardingResponse.getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();
            int workoutNumber = rxWorkoutPlanSettings.getRxWorkoutFirstWorkoutNumForWeek();
            int numWorkoutsDeleted = clearWorkouts();
            int week = (numWorkoutsDeleted / numWorkoutsInWeek) + 1;
            ImmutableMap attributes = new ImmutableMap.Builder<String, String>()
                    .put("Workout Number", String.valueOf(workoutNumber))
                    .put("Workouts Count", String.valueOf(numWorkoutsDeleted))
                    .put("Week Number", String.valueOf(week))
                    .build();
            EventLoggerFactory.getEventLogger().logClickEvent("Ended Rx Workout Plan", "Training Tab", Optional.of(LoggableType.RX_WORKOUT), Optional.of(attributes), Optional.absent());
        });
        return endPlanOnServer();
    }

    public void onTripCompleted(UUID selectedWorkoutUUID, Trip trip, RxWorkoutPlanSettings rxWorkoutSettings) {
        // Look up the selected RX workout and associate it with the completed trip.
        RxWorkout trainingSession = getRxWorkout(selectedWorkoutUUID);

        if(trainingSession != null) {
            associateWorkoutWithTrip(trainingSession, trip);
            // The selection is cleared in both branches, so a selected id with no row is dropped
            // as well.
            rxWorkoutSettings.setRxWorkoutSelectedWorkoutId(null);
            // The push is subscribed right away; on failure the awaiting flag is set so a later
            // push can retry.
            pushRecentlyUpdatedRxWorkouts()
                    .doOnError(throwable -> rxWorkoutSettings.setAwaitingRxWorkoutsPush(true))
                    .subscribe(new RxUtils.LogErrorObserver(TAG, "RxWorkouts push error"));
        } else {
            rxWorkoutSettings.setRxWorkoutSelectedWorkoutId(null);
        }
    }

    /**
     * Either branch fails with UnnecessaryWorkoutPullException while another pull holds
     * pullingWorkouts.
     */
    public Single<List<RxWorkout>> pullWorkouts() {
        // The initial pull comes first; after that, upcoming workouts are pulled
        if (rxWorkoutPlanSettings.getFirstPullIsRequired()) {
            return pullInitialWorkouts();
        } else {
            return pullUpcomingWorkouts();
        }
    }

    /**
     * currentTime is taken once; it stamps the sent rows and becomes the stored push time. An
     * empty unsynced list skips the request but still marks nothing and updates the push time on
     * completion.
     */
    public Completable pushRecentlyUpdatedRxWorkouts() {
        Optional<Date> lastSync = Optional.fromNullable(rxWorkoutPlanSettings.getLastPushTime());
        Date currentTime = new Date();

        // cache() runs the query once, so the ids that get marked are the ones that were sent.
        Single<List<RxWorkout>> workoutObservable = getUnsyncedRxWorkoutsObservable(lastSync).toList().cache();
        // Ids are taken in the same order as the cached list that was sent.
        Single<List<UUID>> updatedIdObservable = workoutObservable.map(workouts -> {
            List<UUID> ids = new ArrayList<>();

            for(RxWorkout rxWorkout : workouts) {
                ids.add(rxWorkout.getRxWorkoutUuid());
            }

            return ids;
        });

        return workoutObservable.flatMap(rxWorkouts -> {
                    if (rxWorkouts.isEmpty()) {
                        return Single.just(rxWorkouts);
                    } else {
                        GsonBuilder gsonBuilder = WebServiceUtil.gsonBuilder();
                        gsonBuilder.registerTypeAdapter(RxWorkout.class, new RXWorkoutSerializer(context));
                        Gson gsonBundle = gsonBuilder.create();

                        String jsonObject = gsonBundle.toJson(rxWorkouts);

                        // The server result is validated and then dropped, and the local list is
                        // passed on.
                        return trainingApi.pushRxWorkouts(jsonObject, 2)
                                .flatMap(WebServiceUtil.webResultValidationSingle())
                                .map(webRxWorkouts -> rxWorkouts);
                    }
                })
                .flatMap(rxWorkouts -> updatedIdObservable)
                .flatMapCompletable(updatedIds -> markRxWorkoutsAsUpdated(updatedIds, currentTime))
                .doOnComplete(() -> {
                    // The push time and flag change only after the rows are stamped, so a failure
                    // leaves the previous push time in place.
                    rxWorkoutPlanSettings.setLastPushTime(currentTime);
                    rxWorkoutPlanSettings.setAwaitingRxWorkoutsPush(false);
                })
                .doOnError(error -> {
                    LogUtil.e(TAG, "RxWorkouts push error", error);
                    rxWorkoutPlanSettings.setAwaitingRxWorkoutsPush(true);
                });
    }

    /**
     * Delegates to pushRecentlyUpdatedRxWorkouts.
     */
    public Completable pushRecentlyUpdatedWorkouts() {
        return pushRecentlyUpdatedRxWorkouts();
    }

    /**
     * Unlinks the trip from every workout that has it as either completed or attempted, restamps
     * those rows, and pushes the change on an IO thread without waiting for it.
     */
    public void removeWorkoutAssociationForTrip(UUID tripUuid) {
        List<RxWorkout> rxWorkouts = getRxWorkoutsByTripId(tripUuid);

        // Clear/nuke the trip's association with any RXWorkouts.
        for(RxWorkout rxWorkout : rxWorkouts) {
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("trip_uuid");
            contentValues.putNull("attempted_trip_uuid");
            contentValues.put("last_update_time", new Date().getTime());

            database.update("rx_workout", contentValues, "workout_id=?", new String[]{rxWorkout.getRxWorkoutUuid().toString()});
        }

        pushRecentlyUpdatedRxWorkouts()
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error pushing recently updated rx workouts"));
    }

    /**
     * A null date is stored as SQL NULL, which workoutAtCursor reads back as null; the new stamp
     * puts the row in the next push.
     */
    public Completable setScheduledDateForWorkout(RxWorkout trainingSession) {
        // Store the workout's scheduled date and whether a time was set.
        return Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();

            if(trainingSession.getDateScheduled() != null) {
                contentValues.put("scheduled_time", trainingSession.getDateScheduled().getTime());
            } else {
                contentValues.putNull("scheduled_time");
            }

            contentValues.put("time_is_set", trainingSession.isTimeSet());
            contentValues.put("last_update_time", new Date().getTime());
            database.update("rx_workout", contentValues, "workout_id=?", new String[]{trainingSession.getRxWorkoutUuid().toString()});
        });
    }

    /**
     * Holder class idiom: the instance is created when getInstance first touches the holder, and
     * class initialization makes that creation happen once.
     */
    private static class RXWorkoutsManagerInstanceHolder {
        private static final RXWorkoutsManager INSTANCE = new RXWorkoutsManager();
    }
}
