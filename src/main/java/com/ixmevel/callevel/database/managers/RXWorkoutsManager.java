/*
 * Stores prescribed workouts in the local "rx_workout" SQLite table and keeps that table in step
 * with a web service and with the workout preferences. Pulls fetch workouts from the server and
 * insert them through insertRXWorkout. They also update the "first workout number for the week",
 * which the current-week queries filter on. Pushes select rows changed since the last push time,
 * send them as JSON and then stamp those rows with the push time. Linking a workout to a finished
 * trip, rescheduling it or unlinking it bumps last_update_time, so the next push picks the row up.
 * Callers share one instance through getInstance, and the pullingWorkouts flag keeps pulls from
 * overlapping.
 */
package com.ixmevel.callevel.database.managers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.ixmevel.callevel.api.responses.RXWorkoutsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.api.serialization.RXWorkoutSerializer;
import com.ixmevel.callevel.coaching.EmptyWorkoutDatabaseException;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.training.rxWorkouts.UnnecessaryWorkoutPullException;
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
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RXWorkoutTable;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.training.model.WorkoutType;
import com.ixmevel.callevel.util.WorkoutUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the whole process. Its fields are filled by the first initialize call that
 * finds databaseManager null, and later calls reuse them unchanged.
 */
@Deprecated
public class RXWorkoutsManager {
    /**
     * Holds the application context taken in initialize, so the static instance does not keep a
     * caller's activity or service context alive.
     */
    private Context context;
    private SQLDatabase database;
    private DatabaseManager databaseManager;
    private RxWorkoutPreferences rxPreferences;
    /**
     * Set when a pull starts and cleared when that pull's Single terminates. While it is set,
     * pullInitialWorkouts and pullUpcomingWorkouts fail at once with
     * UnnecessaryWorkoutPullException. firstRxWorkoutsPull sets the flag without checking it.
     */
    private boolean pullingWorkouts = false;

    /**
     * Every call passes its context to initialize, but only the first call that finds no database
     * manager actually uses it. Later callers get the same configured instance, whatever context
     * they pass.
     */
    public static RXWorkoutsManager getInstance(Context context){
        return RXWorkoutsManagerInstanceHolder.INSTANCE.initialize(context);
    }

    /**
     * The JVM loads this holder only when INSTANCE is first read, so the instance is created
     * lazily and exactly once without explicit locking.
     */
    private static class RXWorkoutsManagerInstanceHolder{
        @SuppressLint("StaticFieldLeak")
        private static final RXWorkoutsManager INSTANCE = new RXWorkoutsManager();
    }

    /**
     * Instantiates a new RXWorkoutsManager
     */
    RXWorkoutsManager() {
    }

    /**
     * The null check makes this idempotent. The database, context and preferences are wired once
     * and never replaced, so a context passed on a later call has no effect.
     */
    private RXWorkoutsManager initialize(Context context){
        if(databaseManager == null){
            databaseManager = DatabaseManager.openDatabase(context);
            database = databaseManager.getDatabase();
            this.context = context.getApplicationContext();
            rxPreferences = UserSettingsFactory.getRxWorkoutPreferences(context);
        }
        return this;
    }

    /**
     * Maps the row under the cursor's current position. getColumnIndexOrThrow throws if a column
     * is missing, and UUID.fromString throws on a malformed id. Every caller catches these
     * exceptions, logs them and skips the row.
     */
    private RxWorkout workoutAtCursor(Cursor cursor) {
        Workout workout;

        workout = new Workout(
                0,
                cursor.getString(cursor.getColumnIndexOrThrow("workout_name")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("workout_options")),
                cursor.getString(cursor.getColumnIndexOrThrow("workout_intervals")),
                new WorkoutRepetition(cursor.getInt(cursor.getColumnIndexOrThrow("workout_repetitions"))),
                0,
                0);

        // trip_uuid and attempted_trip_uuid may be NULL. A NULL becomes a null UUID below instead
        // of being parsed.
        String tripUuidString = cursor.getString(
                cursor.getColumnIndexOrThrow("trip_uuid"));

        String attemptedTripUuidString = cursor.getString(
                cursor.getColumnIndexOrThrow("attempted_trip_uuid"));

        // Without the isNull check, a NULL scheduled_time would read as 0 through getLong and
        // become a date at the epoch instead of no date.
        Date dateScheduled = null;
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("scheduled_time"))) {
            dateScheduled = new Date(cursor.getLong(
                    cursor.getColumnIndexOrThrow("scheduled_time")));
        }

        String algSpecificJson = cursor.getString(cursor.getColumnIndexOrThrow("alg_specific_json"));

        // time_is_set is stored as an integer, and any value above zero reads as true.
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
                algSpecificJson);
    }

    /**
     * Emits one workout per row, synchronously, when subscribed. A null cursor gives an empty
     * stream. A row that fails to map is logged and skipped, so a bad row never ends the stream
     * with an error. The cursor is not closed here: getRxWorkoutsByTripId closes it in a finally
     * block, and getUnsyncedRxWorkoutsObservable closes it through Observable.using.
     */
    private Observable<RxWorkout> workoutAtCursorRx(final Cursor c) {
        return Observable.create(emitter -> {
            if (c != null) {
                while (c.moveToNext()) {
                    try {
                        emitter.onNext(workoutAtCursor(c));
                    } catch (Exception e) {
                        LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "Error creating rx workout");
                    }
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * Reads every row with no ordering clause, so the list follows whatever order SQLite returns.
     * pullUpcomingWorkouts slices this list by position. try-with-resources closes the cursor even
     * if a row throws.
     */
    private List<RxWorkout> getAllWorkoutsFromDatabase() {
        List<RxWorkout> workouts = new ArrayList<>();
        try (Cursor cursor = database.query("rx_workout", RXWorkoutTable.ALL_COLUMNS, null, null,
                null, null, null)) {
            while (cursor.moveToNext()) {
                try {
                    workouts.add(workoutAtCursor(cursor));
                } catch (Exception e) {
                    LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "Error creating rx workout");
                }
            }
        }

        return workouts;
    }

    /**
     * The query is limited to one row. The method returns null when no row matches, when the
     * cursor is null or when mapping fails. The finally block closes the cursor even when the
     * method returns from inside the try.
     */
    public RxWorkout getRxWorkout(final UUID rxWorkoutUuid) {
        Cursor cursor = database.query("rx_workout", RXWorkoutTable.ALL_COLUMNS,
                "workout_id=?", new String[]{rxWorkoutUuid.toString()},
                null, null, null, "1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return workoutAtCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "Error creating rx workout");
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts a workout in the database
     *
     * @param workout
     */
    private void insertRXWorkout(RxWorkout workout) {
        // Stamping last_update_time with the current time makes a newly inserted row count as
        // changed since the last push.
        ContentValues values = workout.getContentValues(context);
        values.put("last_update_time", new Date().getTime());
        database.insert("rx_workout", null, values);
    }


    /**
     * Builds the step that turns a pull response into stored workouts. A null workout list fails
     * the Single with IllegalStateException before anything is written. Otherwise each workout is
     * inserted and the lowest workout number is tracked. For example, a response numbered 7, 8 and
     * 9 sets the week's first number to 7.
     */
    private Function<RXWorkoutsResponse, Single<List<RxWorkout>>> streamWorkoutsFromWebResponse(final boolean initialPull) {
        return response -> {
            List<RxWorkout> workouts = response.getWorkouts();
            if (workouts == null) {
                return Single.error(new IllegalStateException("no workouts"));
            }
            // Starting at Integer.MAX_VALUE means the first workout's number always replaces it.
            // The value stays MAX_VALUE only for an empty list, and that case takes the other
            // branch, which never reads it.
            int lowestNumber = Integer.MAX_VALUE;
            for (RxWorkout w : workouts) {
                insertRXWorkout(w);
                if (w.getRxWorkoutNum() <  lowestNumber) {
                    lowestNumber = w.getRxWorkoutNum();
                }
            }

            RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);

            // An empty response advances the week instead. If the first number is 4 and the stored
            // answers ask for 3 workouts per week, it becomes 7.
            if (workouts.size() > 0) {
                PreferencesModule.rxWorkoutSettings(context).setRxWorkoutFirstWorkoutNumForWeek(lowestNumber);
            } else {
                // Re-reads the stored onboarding answers to get the per-week workout count used as
                // the step size.
                String rawOnboardingResponse = rxPreferences.getRxWorkoutResponse();
                RXWorkoutsOnboardingResponse onboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rawOnboardingResponse);
                int weekLookahead = onboardingResponse.getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();

                int newFirstNumber = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek() + weekLookahead;
                PreferencesModule.rxWorkoutSettings(context).setRxWorkoutFirstWorkoutNumForWeek(newFirstNumber);
            }

            // The pull time and initial-pull flag are recorded only after the inserts, so a
            // failure above leaves them unchanged.
            rxPreferences.setLastPullTime(new Date());

            if(initialPull){
                rxPreferences.setInitialPullComplete(true);
            }
            // Each successful pull saves a reminder for the weekly-update notification.
            scheduleNewWorkoutsReminder();

            return Single.just(workouts);
        };
    }

    /**
     * Gets rx workout with the tripUuid
     *
     * @param tripUuid
     * @return
     */
    private List<RxWorkout> getRxWorkoutsByTripId(final UUID tripUuid) {
        // Matches rows linked to the trip either as completed (trip_uuid) or as attempted
        // (attempted_trip_uuid). The same id is bound to both placeholders.
        Cursor cursor = database.query("rx_workout",
                RXWorkoutTable.ALL_COLUMNS,
                "trip_uuid=? OR attempted_trip_uuid=?",
                new String[]{tripUuid.toString(), tripUuid.toString()},
                null, null, null, null);

        List<RxWorkout> workouts = new ArrayList<>();
        try {
            // workoutAtCursorRx emits synchronously on the subscribing thread, so the list is full
            // before this returns. The finally block then closes the cursor.
            workoutAtCursorRx(cursor).subscribe(workouts::add,
                    error -> LogUtil.e(RXWorkoutsManager.class.getSimpleName(), error));
        } finally {
            cursor.close();
        }

        return workouts;
    }

    /**
     * Nothing is written until the Completable is subscribed. A null date clears scheduled_time
     * instead of leaving the old value. last_update_time is bumped so the change is included in
     * the next push.
     */
    public Completable setScheduledDateForWorkout(final RxWorkout rxWorkout) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();

            if (rxWorkout.getDateScheduled() != null) {
                values.put("scheduled_time", rxWorkout.getDateScheduled().getTime());
            } else {
                values.putNull("scheduled_time");
            }
            values.put("time_is_set", rxWorkout.isTimeSet());
            values.put("last_update_time", new Date().getTime());

            database.update("rx_workout", values,
                    "workout_id=?",
                    new String[]{rxWorkout.getRxWorkoutUuid().toString()});
        });
    }

    /**
     * The local clean-up and the analytics event start on a background IO task as soon as this
     * method is called, not when the returned Completable is subscribed. The server call only
     * happens on subscription.
     */
    public Completable leavePlan() {

        AsyncUtils.runAsyncIo(() -> {
            RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
            int numberOfWorkouts = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rxPreferences.getRxWorkoutResponse())
                    .getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();
            // Both values must be read before clearWorkouts, which resets the first number to 1
            // and empties the stored answers. The week number is whole weeks deleted plus one: 6
            // deleted rows at 3 per week give 6/3+1 = 3.
            int workoutNumber = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek();
            int deleted = clearWorkouts();
            int weekNum = (deleted/numberOfWorkouts)+1;


            ImmutableMap<String, String> eventProperties =
                    ImmutableMap.of(
                            "Workout Number", String.valueOf(workoutNumber),
                            "Workouts Count", String.valueOf(deleted),
                            "Week Number", String.valueOf(weekNum));

            EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("Ended Rx Workout Plan",
                    "Training Tab", Optional.of(LoggableType.RX_WORKOUT), Optional.of(eventProperties), Optional.absent());
        });

        // endPlanOnServer sets its pending-push flag immediately, even before the caller
        // subscribes.
        return endPlanOnServer();
    }

    /**
     * The where clause "1" deletes every row and makes delete return the number of rows removed.
     * The preference writes that follow put the plan back to a fresh state: initial pull not
     * complete, week starting at workout 1, no push time, empty onboarding answers and no pending
     * push.
     */
    public int clearWorkouts() {
        int deleted = database.delete("rx_workout", "1", null);
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        rxPreferences.setInitialPullComplete(false);
        PreferencesModule.rxWorkoutSettings(context).setRxWorkoutFirstWorkoutNumForWeek(1);
        rxPreferences.setLastPushTime(null);
        rxPreferences.setRxWorkoutResponse("");
        PreferencesModule.rxWorkoutSettings(context).setIsAwaitingRxWorkoutsPush(false);
        rxPreferences.invalidatePullData();
        return deleted;
    }

    /**
     * Groups rows by workout number and keeps only groups with more than one row. Any row in the
     * result therefore means a duplicated number. For example, numbers 1, 2 and 2 return the group
     * for 2, and the whole table and plan preferences are then cleared.
     */
    public Completable bustedWorkoutsCheck() {
        return Completable.fromAction(() -> {
            // Duplicate workout numbers mean the stored plan is broken
            try (Cursor cursor = database.query("rx_workout",
                    new String[] {"rx_workout_number"},
                    "",
                    null, "rx_workout_number",
                    "count(rx_workout_number) > 1",
                    null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    clearWorkouts();
                }
            }
        });
    }

    /**
     * The needs-end-plan-push flag is raised before the request is built. It is cleared only after
     * a validated success and raised again on any error, so a failed or never-subscribed call
     * leaves it set.
     */
    public Completable endPlanOnServer() {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        PreferencesModule.rxWorkoutSettings(context).setRxWorkoutsNeedsEndPlanPush(true);
        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .endRxWorkoutsPlan()
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .doOnSuccess(o -> PreferencesModule.rxWorkoutSettings(context).setRxWorkoutsNeedsEndPlanPush(false))
                .doOnError(throwable -> PreferencesModule.rxWorkoutSettings(context).setRxWorkoutsNeedsEndPlanPush(true))
                .ignoreElement();
    }

    /**
     * Chooses the initial pull while the preferences say a first pull is required, and the
     * upcoming-week pull otherwise.
     */
    public Single<List<RxWorkout>> pullWorkouts() {
        if(rxPreferences.getFirstPullIsRequired()){
            return pullInitialWorkouts();
        }
        return pullUpcomingWorkouts();
    }

    /**
     * Sets pullingWorkouts right away, and doAfterTerminate clears it once the Single ends in
     * success or error. Passing true to streamWorkoutsFromWebResponse marks the initial pull
     * complete after a successful response.
     */
    private Single<List<RxWorkout>> pullInitialWorkouts(){
        if(pullingWorkouts){
            return Single.error(new UnnecessaryWorkoutPullException());
        }

        pullingWorkouts = true;

        String rawOnboardingResponse = rxPreferences.getRxWorkoutResponse();
        RXWorkoutsOnboardingResponse onboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rawOnboardingResponse);

        // Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), and that value is sent as
        // today.
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_WEEK);

        // Read inside the returned Single: with no stored answers the pull fails through it (and
        // clears pullingWorkouts) instead of throwing out of this call.
        return Single.defer(() -> WebServiceFactory.INSTANCE.getRKWebService(context)
                .getNewPrescribedWorkouts(onboardingResponse.getSkillLevelAnswer().getValue(),
                        onboardingResponse.getTwoMonthLongestDistAnswer().getValue(),
                        onboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue(),
                        today,
                        2))
                .flatMap(streamWorkoutsFromWebResponse(true))
                .doAfterTerminate(() -> pullingWorkouts = false);
    }

    /**
     * Sends the server what happened this week and asks for the next workouts. It fails at once
     * when no pull is due or one is already running. The flag is cleared by hand on the no-answers
     * path, because no Single chain exists there to clear it.
     */
    private Single<List<RxWorkout>> pullUpcomingWorkouts() {
        if (!rxPreferences.getPullIsRequired() || pullingWorkouts) {
            return Single.error(new UnnecessaryWorkoutPullException());
        }
        pullingWorkouts = true;

        // fetch data needed for the request
        String rawOnboardingResponse = rxPreferences.getRxWorkoutResponse();
        RXWorkoutsOnboardingResponse onboardingResponse = RXWorkoutsOnboardingResponse.getRXWorkoutsOnboardingResponse(rawOnboardingResponse);
        if (onboardingResponse == null) {
            pullingWorkouts = false;
            return Single.error(new IllegalStateException("no onboarding response"));
        }
        // The stored rows are split by position. With 8 rows and 3 per week, the first 5 count as
        // older workouts and the last 3 as this week's.
        List<RxWorkout> allWorkouts = getAllWorkoutsFromDatabase();
        List<UUID> tripIds = new ArrayList<>();
        JSONArray oldWorkoutIds = new JSONArray();
        String workoutsJson = "";
        String tripStatsJson = "";
        int workoutsThisWeek = onboardingResponse.getTargetWorkoutsPerWeekAnswer().getNumberOfWorkouts();
        int completed = 0;
        int attemptedFailed = 0;
        // subList returns views over the full list, so the older and current slices share the
        // original list's storage.
        if (workoutsThisWeek < allWorkouts.size()) {
            List<RxWorkout> oldWorkouts = allWorkouts.subList(0, allWorkouts.size() - workoutsThisWeek);
            allWorkouts = allWorkouts.subList(allWorkouts.size() - workoutsThisWeek, allWorkouts.size());
            // Only older workouts that are linked to a completed trip and whose id is not -1 have
            // their ids added to the array sent to the server.
            for (TrainingSession workout : oldWorkouts) {
                if (workout.getTripUuid().isPresent() && workout.getId() != -1L) {
                    oldWorkoutIds.put(workout.getId());
                }
            }
        }

        // A workout linked both as completed and as attempted counts only as completed, because
        // the trip_uuid check comes first.
        for (final RxWorkout workout : allWorkouts) {
            if (workout.getTripUuid().isPresent()) {
                tripIds.add(workout.getTripUuid().get());
                completed++;
            } else if (workout.getAttemptedTripUuid() != null) {
                tripIds.add(workout.getAttemptedTripUuid());
                attemptedFailed++;
            }
        }

        ImmutableMap<String, String> eventProperties =
                ImmutableMap.of(
                        "Workouts Assigned", String.valueOf(workoutsThisWeek),
                        "Workouts Completed", String.valueOf(completed),
                        "Workouts Attempted and Failed", String.valueOf(attemptedFailed));

        // The week-complete event is logged while the request is being built, before the server
        // answers.
        EventLoggerFactory.INSTANCE.getEventLogger().logEvent("RXWorkouts - Week Complete",
                EventType.COMPLETE,
                Optional.of(LoggableType.RX_WORKOUT),
                Optional.of(eventProperties),
                Optional.absent());


        // Takes the last current workout's number plus one, so a week ending at workout 9 sends
        // 10. An empty list sends 0.
        int lastWorkoutNumComplete = getNextWorkoutNumber(allWorkouts);

        // Skips the trip lookup when no workout in the week is linked to a trip.
        List<com.ixmevel.callevel.trips.model.HistoricalTrip> trips = tripIds.size() > 0 ? databaseManager.getTripsByUuids(tripIds) : new ArrayList<>();
        // A serialization failure is only logged, and the request still goes out. Any string that
        // was not produced stays empty: if trip stats fail, both stay empty; if only the workouts
        // fail, trip stats are still sent.
        try {
            tripStatsJson = TripManager.tripsToTripStats(trips);
            workoutsJson = workoutsToJson(allWorkouts, context);
        } catch (Exception e) {
            LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "pullUpcomingWorkouts json serialization", e);
        }

        // The flag reset is attached to the web request's Single, ahead of flatMap, rather than
        // after the response handling as in pullInitialWorkouts.
        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .getUpcomingPrescribedWorkouts(onboardingResponse.getSkillLevelAnswer().getValue(),
                        onboardingResponse.getTwoMonthLongestDistAnswer().getValue(),
                        onboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue(),
                        lastWorkoutNumComplete,
                        workoutsJson,
                        tripStatsJson,
                        oldWorkoutIds,
                        2)
                .doAfterTerminate(() -> pullingWorkouts = false)
                .flatMap(streamWorkoutsFromWebResponse(false));
    }


    /**
     * Relies on the list's order: it reads the last element rather than the largest number.
     */
    private int getNextWorkoutNumber(List<RxWorkout> allWorkouts) {
        return allWorkouts.size() > 0 ? allWorkouts.get(allWorkouts.size() - 1).getRxWorkoutNum() + 1 : 0;
    }

    /**
     * Registers the custom serializer so RxWorkout objects are written by RXWorkoutSerializer
     * instead of Gson's default field mapping. The method is static, so the context is passed in.
     */
    private static String workoutsToJson(List<RxWorkout> workouts, Context context) {
        GsonBuilder builder = WebServiceUtil.gsonBuilder();
        builder.registerTypeAdapter(RxWorkout.class, new RXWorkoutSerializer(context));
        return builder.create().toJson(workouts);
    }

    /**
     * Delegates directly to pushRecentlyUpdatedRxWorkouts.
     */
    public Completable pushRecentlyUpdatedWorkouts(){
        return pushRecentlyUpdatedRxWorkouts();
    }

    /**
     * currentPushTime is captured when this method is called. Pushed rows are stamped with it, and
     * it becomes the new last push time. Because the next query asks for last_update_time greater
     * than that time, these rows are skipped next time unless they change again. Any failure logs
     * the error and raises the awaiting-push flag. Success lowers it.
     */
    public Completable pushRecentlyUpdatedRxWorkouts() {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        Optional<Date> lastPushTime = Optional.fromNullable(rxPreferences.getLastPushTime());
        Date currentPushTime = new Date();
        // Both chains below subscribe to this Single; cache() runs the query once, so the ids that
        // get marked are the ones that were sent.
        Single<List<RxWorkout>> workoutsObservable = getUnsyncedRxWorkoutsObservable(lastPushTime).toList().cache();
        Single<List<UUID>> uuidObservable = workoutsObservable
                .map(workouts -> {
                    List<UUID> uuids = new ArrayList<>();
                    for (RxWorkout w : workouts) {
                        uuids.add(w.getRxWorkoutUuid());
                    }
                    return uuids;
                });

        return workoutsObservable
                .flatMap(workouts -> {
                    // With nothing to send, the network call is skipped, but the chain still marks
                    // the empty id list and advances the last push time.
                    if (workouts.isEmpty()) {
                        return Single.just(workouts);
                    }

                    GsonBuilder builder = WebServiceUtil.gsonBuilder();
                    builder.registerTypeAdapter(RxWorkout.class, new RXWorkoutSerializer(context));
                    Gson gson = builder.create();
                    String workoutsJson = gson.toJson(workouts);

                    // After the response is validated, the result is mapped back to the workout
                    // list, so the following steps still see what was pushed.
                    return WebServiceFactory.INSTANCE.getRKWebService(context).pushRxWorkouts(workoutsJson, 2)
                            .flatMap(WebServiceUtil.webResultValidationSingle())
                            .map(response1 -> workouts);
                })
                .flatMap(workouts -> uuidObservable)
                .flatMapCompletable(uuids -> markRxWorkoutsAsUpdated(uuids, currentPushTime))
                .doOnComplete(() -> {
                    // The push time is saved only after the rows are stamped, so a failed stamp
                    // leaves the previous time in place and the same rows are selected again.
                    rxPreferences.setLastPushTime(currentPushTime);
                    PreferencesModule.rxWorkoutSettings(context).setIsAwaitingRxWorkoutsPush(false);
                })
                .doOnError(error -> {
                    LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "RxWorkouts push error", error);
                    PreferencesModule.rxWorkoutSettings(context).setIsAwaitingRxWorkoutsPush(true);
                });
    }

    /**
     * The query runs inside fromCallable, so it happens on subscription and on the subscribing
     * thread. With a last push time, it selects rows changed after that time or never stamped.
     * Without one, it selects every row. A null projection returns all columns. Observable.using
     * closes the cursor when the stream ends or is disposed.
     */
    private Observable<RxWorkout> getUnsyncedRxWorkoutsObservable(final Optional<Date> since) {
        return Single.fromCallable(() -> {
            Cursor c;

            if (since.isPresent()) {
                c = database.query("rx_workout", null,
                        "last_update_time > ? OR last_update_time is null",
                        new String[]{String.valueOf(since.get().getTime())},
                        null, null, null);
            } else {
                c = database.query("rx_workout", null,
                        null, null, null, null, null);
            }
            return c;
        }).flatMapObservable(cursor ->
                Observable.using(() -> cursor, RXWorkoutsManager.this::workoutAtCursorRx, Cursor::close));
    }

    /**
     * Builds an IN list of quoted ids. Two ids become workout_id IN ('id1', 'id2'), and only those
     * rows get the push time as their last_update_time.
     */
    private Completable markRxWorkoutsAsUpdated(final List<UUID> workoutUuids, final Date pushDate) {
        return Completable.fromAction(() -> {
            ContentValues values = new ContentValues();
            values.put("last_update_time", pushDate.getTime());

            List<String> stringUuids = new ArrayList<>();
            for (UUID uuid : workoutUuids) {
                stringUuids.add("'" + uuid.toString() + "'");
            }

            database.update("rx_workout", values,
                    "workout_id IN (" + TextUtils.join(", ", stringUuids) + ")",
                    null);
        });
    }

    /**
     * Links a RxWorkout with a trip on complete
     *
     * @param workout
     */
    private void associateWorkoutWithTrip(final RxWorkout workout, final Trip trip) {
        // A trip that passes the completion threshold for the workout's repetitions and intervals
        // is written to trip_uuid. The workout is also recorded as the completed one in
        // preferences. Otherwise the trip goes to attempted_trip_uuid. Only one of the two columns
        // is written, so the other keeps its earlier value. The in-memory workout is updated to
        // match the database.
        ContentValues values = new ContentValues();
        boolean workoutPassed;

        if (WorkoutUtils.passesWorkoutCompletionThreshold(trip,
                workout.getWorkout().getRepetition().getRepetitions(), workout.getWorkout().getIntervalList())) {
            workout.setTripUuid(trip.getUuid());
            values.put("trip_uuid", trip.getUuid().toString());
            RKPreferenceManager.getInstance(context).setRxWorkoutCompletedWorkoutId(workout.getRxWorkoutUuid());
            workoutPassed = true;
        } else {
            workout.setAttemptedTripUuid(trip.getUuid());
            values.put("attempted_trip_uuid", trip.getUuid().toString());
            workoutPassed = false;
        }

        // The fresh last_update_time puts this row into the next push.
        values.put("last_update_time", new Date().getTime());

        database.update("rx_workout", values,
                "workout_id=?", new String[]{workout.getRxWorkoutUuid().toString()});

        logActivityAssociationAnalytics(workout, trip, workoutPassed);
    }

    /**
     * The selected workout id is cleared whether or not the workout exists. The push is subscribed
     * here with no subscribeOn, unlike in removeWorkoutAssociationForTrip. Any error raises the
     * awaiting-push flag and is logged by the observer.
     */
    public void onTripCompleted(UUID workoutUuid, Trip trip, RKPreferenceManager preferenceManager){
        RxWorkout rxWorkout = getRxWorkout(workoutUuid);
        if(rxWorkout != null){
            //Associate the workout with the finished trip
            associateWorkoutWithTrip(rxWorkout, trip);
            preferenceManager.setRxWorkoutSelectedWorkoutId(null);
            pushRecentlyUpdatedRxWorkouts()
                    .doOnError(throwable -> PreferencesModule.rxWorkoutSettings(context).setIsAwaitingRxWorkoutsPush(true))
                    .subscribe(new RxUtils.LogErrorObserver(RXWorkoutsManager.class.getSimpleName(), "RxWorkouts push error"));
        } else {
            preferenceManager.setRxWorkoutSelectedWorkoutId(null);
        }
    }

    /**
     * Clears both trip columns on every workout linked to the trip, whether as completed or as
     * attempted. Each row's last_update_time is bumped, and a push is then started on the IO
     * scheduler so the server learns of the unlink.
     */
    public void removeWorkoutAssociationForTrip(final UUID tripUuid) {
        for (RxWorkout workout :  getRxWorkoutsByTripId(tripUuid)) {
            ContentValues values = new ContentValues();
            values.putNull("trip_uuid");
            values.putNull("attempted_trip_uuid");
            values.put("last_update_time", new Date().getTime());
            database.update("rx_workout", values,
                    "workout_id=?",
                    new String[]{workout.getRxWorkoutUuid().toString()});
        }
        pushRecentlyUpdatedRxWorkouts()
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(RXWorkoutsManager.class.getSimpleName(),
                        "Error pushing recently updated rx workouts"));
    }

    /**
     * Uses the context passed in, not the stored application context. The workout id is sent under
     * "rxWorkoutId", and the redirect class name under "redirectClassKey".
     */
    public Intent getWorkoutDetailsPageIntent(final Context context, final RxWorkout workout, String redirectClassName) {
        Intent intent = new Intent(context, ViewWorkoutActivity.class);

        intent.putExtra("redirectClassKey", redirectClassName);

        intent.putExtra("rxWorkoutId", workout.getWorkoutUuid().toString());
        return intent;
    }

    /**
     * Defers the database read until subscription.
     */
    public Single<List<RxWorkout>> getAllWorkouts() {
        return Single.fromCallable(this::getAllWorkoutsFromDatabase);
    }

    /**
     * Emits one workout-and-trip pair only when the workout is non-null and linked to a completed
     * trip. An attempted-only or unlinked workout completes the stream without emitting anything.
     */
    public Observable<Pair<RxWorkout, Trip>> getAssociatedActivityForWorkout(final RxWorkout workout) {
        return Observable.create(emitter -> {
            if (workout != null && workout.getTripUuid().isPresent()) {
                Trip trip = DatabaseManager.openDatabase(context).getTripByUuid(workout.getTripUuid().get());
                emitter.onNext(Pair.create(workout, trip));
            }
            emitter.onComplete();
        });
    }

    /**
     * Emits rows whose workout number is at least the stored first number for the week. With a
     * first number of 7 and rows numbered 5 to 9, it emits 7, 8 and 9. If no row qualifies, it
     * signals EmptyWorkoutDatabaseException instead of completing. Rows that fail to map are
     * logged and skipped.
     */
    public Observable<RxWorkout> getCurrentWeeksWorkouts() {
        return Observable.create(emitter -> {
            String where = "rx_workout_number>=?";

            long curNum = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek();
            String[] whereArgs = new String[] {Long.toString(curNum)};

            try (Cursor c = database.query("rx_workout",
                    RXWorkoutTable.ALL_COLUMNS,
                    where, whereArgs, null, null, null)) {
                if (c != null) {
                    if (c.getCount() == 0) {
                        emitter.onError(new EmptyWorkoutDatabaseException());
                        // Returning here leaves the lambda without calling onComplete, and
                        // try-with-resources still closes the cursor.
                        return;
                    } else {
                        while (c.moveToNext()) {
                            try {
                                emitter.onNext(workoutAtCursor(c));
                            } catch (Exception e) {
                                LogUtil.e(RXWorkoutsManager.class.getSimpleName(), "Error creating rx workout", e);
                            }
                        }
                    }
                }
                emitter.onComplete();
            }

        });
    }

    /**
     * Always returns an empty stream.
     */
    public Observable<RxWorkout> getFirstPlanWeekWorkouts() {
        return Observable.empty();
    }

    /**
     * Counts synchronously with the same filter as getCurrentWeeksWorkouts, and returns 0 when the
     * cursor has no row.
     */
    public int getNumWorkoutsThisWeek() {
        String where = "rx_workout_number>=?";

        long curNum = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek();
        String[] whereArgs = new String[] {Long.toString(curNum)};
        try (Cursor cursor = database.rawQuery(
                "SELECT count(workout_id) FROM rx_workout WHERE " + where, whereArgs)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        }
    }

    /**
     * Moves the date returned by getTimeSpanStartDate forward one week and sets the hour to 9,
     * keeping its other time fields. It then saves a notification of the weekly-update type under
     * a new random UUID on each call.
     */
    private void scheduleNewWorkoutsReminder(){
        Date currentDate = new Date();
        Date oneWeekAgo = DateTimeUtils.getTimeSpanStartDate(currentDate, DateTimeUtils.TimeSpan.WEEK, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oneWeekAgo);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        ScheduledNotificationManagerKtKt.saveOrUpdate(ScheduledNotificationManager.getInstance(context), UUID.randomUUID(), NotificationType.RX_WORKOUTS_WEEKLY_UPDATE, calendar.getTime());
    }


    /**
     * Sorts the given list in place by workout number. The first number for the week is the
     * highest number minus the target answer's value, which is its 0-based index (one less than
     * the per-week count): with a highest number of 9 and three per week (value 2), it is 7.
     * Without an onboarding response the list size stands in for the count. An empty list starts
     * a new plan at 1. A null onboarding response is stored as an empty string.
     */
    private void saveRxWorkoutsOnboardingResponseData(RXWorkoutsOnboardingResponse onboardingResponse, List<RxWorkout> workouts){
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        if(workouts.size() > 0) {
            // Sorting happens in place, so the caller's list keeps the sorted order.
            // firstRxWorkoutsPull then inserts the workouts in that order.
            Collections.sort(workouts, Comparator.comparingInt(workout -> workout.getRxWorkoutNum()));
            int targetWorkoutsPerWeek = onboardingResponse != null ? onboardingResponse.getTargetWorkoutsPerWeekAnswer().getValue() : workouts.size() - 1;
            int firstWorkoutNumber = workouts.size() == 0 ? 0 : workouts.get(workouts.size() - 1).getRxWorkoutNum() - targetWorkoutsPerWeek;
            PreferencesModule.rxWorkoutSettings(context).setRxWorkoutFirstWorkoutNumForWeek(firstWorkoutNumber);
        } else {
            //New plan
            PreferencesModule.rxWorkoutSettings(context).setRxWorkoutFirstWorkoutNumForWeek(1);
        }

        if(onboardingResponse != null) {
            rxPreferences.setRxWorkoutResponse(RXWorkoutsOnboardingResponse.getResponseString(onboardingResponse));
        } else {
            rxPreferences.setRxWorkoutResponse("");
        }
    }

    private void saveRxWorkoutsToDb(List<RxWorkout> workouts){
        for (RxWorkout w : workouts) {
            insertRXWorkout(w);
        }
    }

    /**
     * Sets the pulling flag without checking it, and doAfterTerminate clears it. Inside the
     * response handler the order matters: clearWorkouts resets the stored answers and first
     * number, so the onboarding data must be saved after it, and the workouts are inserted last.
     * The initial sync is marked complete only when at least one workout arrived.
     */
    public Single<RXWorkoutsResponse> firstRxWorkoutsPull() {
        pullingWorkouts = true;

        return WebServiceFactory.INSTANCE.getRKWebService(context)
                .getRxWorkouts(2)
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .cast(RXWorkoutsResponse.class)
                .flatMap(response -> {
                    //Ensure database is empty
                    clearWorkouts();
                    saveRxWorkoutsOnboardingResponseData(response.getOnboardingResponse(), response.getWorkouts());
                    saveRxWorkoutsToDb(response.getWorkouts());
                    if (response.getWorkouts().size() > 0) {
                        rxPreferences.initialRxSyncCompleted();
                        rxPreferences.setInitialPullComplete(true);
                    }
                    return Single.just(response);
                })
                .doAfterTerminate(() -> pullingWorkouts = false);
    }

    /** Whether the user follows a prescribed-workouts plan. */
    public enum RXWorkoutsState { ENROLLED, NOT_ENROLLED }

    /** ENROLLED while the plan's onboarding answers are stored (leavePlan clears them). */
    public rx.Observable<RXWorkoutsState> checkIfEnrolled() {
        // Returns an rx.Observable rather than the io.reactivex types used elsewhere in this
        // class. fromCallable reads the preference again on each subscription.
        return rx.Observable.fromCallable(() -> PreferencesModule.rxWorkoutSettings(context)
                .getRxWorkoutsResponseString().isEmpty() ? RXWorkoutsState.NOT_ENROLLED : RXWorkoutsState.ENROLLED);
    }

    /**
     * Where the prescribed-workouts flow starts for the user, as on the Training tab: a Go user who
     * saw the first-time experience goes to the onboarding questions (or the first-time experience
     * with a plan), a free user who saw it to the Go purchase; else the first-time experience.
     */
    public com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint rxWorkoutsStartPoint(Context context) {
        final com.ixmevel.callevel.preference.rx.RxWorkoutSettings settings = PreferencesModule.rxWorkoutSettings(context);
        if (settings.getHasElite()) {
            if (settings.getHasCompletedRxFteFlow()) {
                return settings.getRxWorkoutsResponseString().isEmpty()
                        ? com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint.ONBOARDING
                        : com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint.FTE;
            }
            return com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint.FTE;
        }
        return settings.getHasCompletedRxFteFlow()
                ? com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint.ELITE_PURCHASE
                : com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint.FTE;
    }

    @SuppressWarnings("WeakerAccess")
    public Single<Boolean> isPreviewingWorkouts() {
        // Always emits false.
        return Single.just(false);
    }

    //***** Analytics ***//

    private void logActivityAssociationAnalytics(RxWorkout rxWorkout, Trip trip, boolean passed) {
        // The workout id goes in as the loggable id. The trip id is stored as JSON under a key
        // that depends on whether the trip passed.
        Map<EventProperty, String> eventProperties = new HashMap<>();
        eventProperties.put(EventProperty.LOGGABLE_ID, rxWorkout.getRxWorkoutUuid().toString());

        JSONObject unstructuredProperties = new JSONObject();
        try {
            if (passed) {
                unstructuredProperties.put("tripUuid", trip.getUuid().toString());
            } else {
                unstructuredProperties.put("attemptedTripUuid", trip.getUuid().toString());
            }
        } catch (JSONException e) {
            // the trip uuid is simply left out of the properties
        }
        // The property map is passed in the fifth argument with the fourth left absent, which is
        // the reverse of the string-map events logged in leavePlan and pullUpcomingWorkouts.
        eventProperties.put(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.toString());

        EventLogger logger = EventLoggerFactory.INSTANCE.getEventLogger();
        // Passed and not-passed associations are logged under different event names, with the same
        // properties apart from the JSON key.
        if (passed) {
            logger.logEvent("RxWorkout-associateActivity", EventType.EDIT, Optional.of(LoggableType.RX_WORKOUT),
                    Optional.absent(), Optional.of(eventProperties));
        } else {
            logger.logEvent("RxWorkout-nonThresholdAssociateActivity", EventType.EDIT,
                    Optional.of(LoggableType.RX_WORKOUT), Optional.absent(), Optional.of(eventProperties));
        }
    }

}
