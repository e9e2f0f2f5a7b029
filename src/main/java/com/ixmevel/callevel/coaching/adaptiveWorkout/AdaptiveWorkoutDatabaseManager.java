/*
 * Keeps adaptive training plans in the local SQLite database as plan rows, phase rows and workout
 * rows, with each workout row pointing through base_workout_id at a base Workout row in the
 * training workout table. Reads rebuild an AdaptiveWorkout from its adaptive_workouts row plus a
 * query of that base row for intervals, repetitions, warm-up and cool-down. Whole plans are
 * assembled by loading all of a plan's workouts once, grouping them by phase code, then reading
 * the plan row. Writes stamp update_time, and pushRecentlyUpdatedWorkouts sends the scheduled
 * dates of rows stamped since the last sync time kept in preferences. The current plan id comes
 * from a user settings key, and the operations that need it fail when it is empty; most public
 * operations return Rx types that do their database work only when subscribed.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.ixmevel.callevel.api.retrofit.WebServiceConfig;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptivePlanDeserializer;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer;
import com.ixmevel.callevel.database.tables.AdaptivePlanTable;
import com.ixmevel.callevel.database.tables.TrainingWorkoutTable;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.util.WorkoutUtils;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the adaptive workout manager contract directly over SQL tables. Every method shares
 * the raw database, the DatabaseManager for base workouts, and the preference and settings objects
 * fetched once in the constructor.
 */
@Deprecated
public class AdaptiveWorkoutDatabaseManager implements AdaptiveWorkoutManagerContract {
    private static final String TAG = AdaptiveWorkoutDatabaseManager.class.getSimpleName();

    /**
     * Used for creating, loading, saving and deleting base Workout rows, while the database field
     * below is used for the adaptive tables themselves.
     */
    private final DatabaseManager databaseManager;
    private final SQLDatabase database;
    private final Context context;
    private final RKPreferenceManager preferenceManager;
    private final UserSettings userSettings;

    /**
     * Stores the application context from the given context, so a long-lived manager keeps no
     * reference to an activity passed in.
     */
    public AdaptiveWorkoutDatabaseManager(final Context context) {
        this.databaseManager = DatabaseManager.openDatabase(context);
        this.database = databaseManager.getDatabase();
        this.preferenceManager = RKPreferenceManager.getInstance(context);
        this.userSettings = UserSettingsFactory.getInstance(context);
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the row the cursor is already positioned on, so the caller must have moved to a valid
     * row first. It then queries the training workout table by base_workout_id to fill in
     * intervals, repetitions, warm-up and cool-down. A malformed adaptive_uuid or trip_uuid makes
     * UUID.fromString throw.
     */
    private AdaptiveWorkout buildWorkout(final Cursor workoutsCursor) {
        final AdaptiveWorkoutIndices indices = setupAdaptiveWorkoutIndices(workoutsCursor);
        final String workoutUuid = workoutsCursor.getString(indices.adaptiveUuidIdx);
        final String phaseCode = workoutsCursor.getString(indices.phaseCodeIdx);
        final String summaryTitle = workoutsCursor.getString(indices.titleIdx);
        final String summaryDescription = workoutsCursor.getString(indices.descriptionIdx);
        final String planUuid = workoutsCursor.getString(indices.planUuidIdx);
        final String descriptionCode = workoutsCursor.getString(indices.descriptionCodeIdx);
        final String tripUuidString = workoutsCursor.getString(indices.tripUuidIdx);
        // time_is_set is stored as an integer flag; any positive value counts as true, and 0 as
        // false.
        final boolean timeIsSet = workoutsCursor.getInt(indices.timeSetIdx) > 0;

        final Date date = new Date(workoutsCursor.getLong(indices.dateIdx));
        final long baseWorkoutId = workoutsCursor.getInt(indices.baseWorkoutIdIdx);
        String workoutIntervals;
        String warmupIntervals;
        String cooldownIntervals;
        int repetitions;
        // Scoping to let try clean up cursor resource
        try (Cursor baseWorkoutCursor = database.query(TrainingWorkoutTable.INSTANCE.getTABLE_NAME(),
                new String[] {
                        TrainingWorkoutTable.INSTANCE.getCOLUMN_ID(), // added as sanity check in assertion below
                        TrainingWorkoutTable.INSTANCE.getCOLUMN_INTERVALS(),
                        TrainingWorkoutTable.INSTANCE.getCOLUMN_REPETITIONS(),
                        TrainingWorkoutTable.INSTANCE.getCOLUMN_WARMUP_INTERVAL(),
                        TrainingWorkoutTable.INSTANCE.getCOLUMN_COOL_DOWN_INTERVAL()
                },
                "_id = ?",
                new String[] {Long.toString(baseWorkoutId)},
                null,
                null,
                null)) {
            // A sanity check to ensure exactly one base training workout per adaptive workout
            int baseWorkoutCount = baseWorkoutCursor.getCount();
            // Zero matching rows and two or more rows both throw here, which aborts whichever read
            // called buildWorkout.
            if (baseWorkoutCount != 1) {
                throw new IllegalStateException("Each AdaptiveWorkout must have exactly one base Workout entry in the "
                        + "trainingworkout"
                        + " table,"
                        + " but found "
                        + baseWorkoutCount
                        + " entries.");
            }

            int baseWorkoutIntervalsIndex = baseWorkoutCursor.getColumnIndexOrThrow(
                    TrainingWorkoutTable.INSTANCE.getCOLUMN_INTERVALS());
            int repetitionsIndex = baseWorkoutCursor.getColumnIndexOrThrow(TrainingWorkoutTable.INSTANCE.getCOLUMN_REPETITIONS());
            int warmupIndex = baseWorkoutCursor.getColumnIndexOrThrow(TrainingWorkoutTable.INSTANCE.getCOLUMN_WARMUP_INTERVAL());
            int cooldownIndex = baseWorkoutCursor.getColumnIndexOrThrow(TrainingWorkoutTable.INSTANCE.getCOLUMN_COOL_DOWN_INTERVAL());

            // there is a single entry, so we can just read from the first item
            baseWorkoutCursor.moveToFirst();
            // Safe to read only because the count check above guarantees moveToFirst landed on the
            // single row.
            workoutIntervals = baseWorkoutCursor.getString(baseWorkoutIntervalsIndex);
            repetitions = baseWorkoutCursor.getInt(repetitionsIndex);
            warmupIntervals = baseWorkoutCursor.getString(warmupIndex);
            cooldownIntervals = baseWorkoutCursor.getString(cooldownIndex);
        }

        AdaptiveWorkout adaptiveWorkout = new AdaptiveWorkout(
                UUID.fromString(workoutUuid),
                planUuid,
                phaseCode,
                summaryTitle,
                summaryDescription,
                date,
                repetitions, workoutIntervals, baseWorkoutId, timeIsSet, warmupIntervals, cooldownIntervals, descriptionCode);
        // trip_uuid is null until the workout is linked to a trip, in which case the trip UUID is
        // left unset.
        if (tripUuidString != null) {
            adaptiveWorkout.setTripUuid(UUID.fromString(tripUuidString));
        }
        return adaptiveWorkout;
    }

    /**
     * Finds the base workout for an adaptive workout. It first looks up the stored row by adaptive
     * uuid and uses its base_workout_id. If there is no stored row, or the lookup gives null, it
     * falls back to aw.getId(). For example, a workout never saved before with id -1 gets a
     * freshly created base workout.
     */
    private Workout extractBaseWorkout(final AdaptiveWorkout aw) {
        try (Cursor cursor = database.query("adaptive_workouts", null,
                "adaptive_uuid = ?", new String[] {aw.getWorkoutUuid().toString()}, null, null, null)) {
            AdaptiveWorkoutIndices indices = setupAdaptiveWorkoutIndices(cursor);
            Workout baseWorkout = null;
            if (cursor.moveToNext()) {
                baseWorkout = getOrCreateBaseWorkout(cursor.getLong(indices.baseWorkoutIdIdx));
            }
            return baseWorkout != null ? baseWorkout : getOrCreateBaseWorkout(aw.getId());
        }
    }

    /**
     * Emits the base_workout_id of every adaptive workout whose base workout is not referenced by
     * any trip's training_workout_id, then completes. Deletion uses this so base workouts already
     * tied to recorded trips are kept.
     */
    private Observable<Long> getAdaptiveWorkoutBaseIds() {
        return Observable.create(e -> {
            try (Cursor workoutBaseIdCursor = database.rawQuery(
                    "select adaptive_workouts.base_workout_id from adaptive_workouts where "
                            + "adaptive_workouts.base_workout_id NOT IN (select training_workout_id from trips)", null)) {
                int baseWorkoutIdIdx = workoutBaseIdCursor.getColumnIndexOrThrow("base_workout_id");
                while (workoutBaseIdCursor.moveToNext()) {
                    long baseWorkoutId = workoutBaseIdCursor.getLong(baseWorkoutIdIdx);
                    e.onNext(baseWorkoutId);
                }
                e.onComplete();
            }
        });
    }

    /**
     * Returns the first adaptive workout whose base_workout_id matches, or absent when none does.
     * The indices call fails early if the table lacks an expected column, and the cursor is always
     * closed in the finally block.
     */
    private Optional<AdaptiveWorkout> getAdaptiveWorkoutWithWorkoutId(final long workoutId) {
        Cursor workoutsCursor =
                database.query("adaptive_workouts", null, "base_workout_id = ?",
                        new String[] {Long.toString(workoutId)}, null, null, null);
        setupAdaptiveWorkoutIndices(workoutsCursor);
        try {
            if (workoutsCursor.moveToNext()) {
                return Optional.of(buildWorkout(workoutsCursor));
            } else {
                return Optional.absent();
            }
        } finally {
            workoutsCursor.close();
        }
    }

    /**
     * Runs on subscribe and errors when no current plan id is stored. Sorting ascending with a
     * limit of one gives the earliest scheduled date, and descending gives the latest. The result
     * is truncated to midnight, in a calendar built with the system locale.
     */
    private Single<Calendar> getFirstOrLastWorkoutDate(boolean first) {
        return Single.fromCallable(() -> {
            final Calendar select = Calendar.getInstance(LocaleFactory.provider(context).getSystemLocale());
            final String planId = userSettings.getString("_adaptive-plan-id_", "");
            if (TextUtils.isEmpty(planId)) {
                throw new IllegalStateException("no plan id found");
            }

            final String orderBy = "scheduled_date" + (first ? " ASC" : " DESC");
            try (Cursor workoutsCursor = database.query("adaptive_workouts", new String[] {"scheduled_date"}, "plan_id = ?",
                    new String[] {planId}, null, null, orderBy, "1")) {
                workoutsCursor.moveToFirst();
                final long scheduled = workoutsCursor.getLong(workoutsCursor.getColumnIndexOrThrow("scheduled_date"));
                select.setTimeInMillis(scheduled);
                DateTimeUtils.setTimeZero(select);
                return select;
            }
        });
    }

    /**
     * -1 is the sentinel for no base workout yet. It creates a new one instead of looking it up.
     */
    private Workout getOrCreateBaseWorkout(long baseWorkoutId) {
        if (baseWorkoutId == -1) {
            return databaseManager.createNewWorkout(false);
        } else {
            return databaseManager.getWorkoutById(baseWorkoutId);
        }
    }

    /**
     * Builds one phase per phase row of the plan, in cursor order. Each phase gets every workout
     * whose phase code equals the row's code, and its total distance is computed from those
     * workouts only. A workout whose code matches no phase row ends up in no phase.
     */
    private List<AdaptivePlanPhase> getPhases(final String planUUID, List<AdaptiveWorkout> allWorkouts) {
        List<AdaptivePlanPhase> phases = new ArrayList<>();
        try (Cursor cursor = database.query("adaptive_workout_phases", null, "plan_id = ?",
                new String[] {planUUID}, null, null, null)) {
            int phaseNameIdx = cursor.getColumnIndexOrThrow("phase_name");
            int phaseCodeIdx = cursor.getColumnIndexOrThrow("phase_code");
            int phaseDescriptionIdx = cursor.getColumnIndexOrThrow("phase_description");
            while (cursor.moveToNext()) {
                final String phaseName = cursor.getString(phaseNameIdx);
                final String phaseCode = cursor.getString(phaseCodeIdx);
                final String phaseDescription = cursor.getString(phaseDescriptionIdx);
                final List<AdaptiveWorkout> workoutsForPhase = new ArrayList<>();
                for (AdaptiveWorkout wrkout : allWorkouts) {
                    if (phaseCode.equals(wrkout.getPhaseCode())) {
                        workoutsForPhase.add(wrkout);
                    }
                }
                final Distance totalDistance = AdaptivePlanPhase.getTotalDistance(workoutsForPhase);
                final AdaptivePlanPhase phase = new AdaptivePlanPhase(phaseName, phaseCode, planUUID,
                        phaseDescription, workoutsForPhase, totalDistance);
                phases.add(phase);
            }
        }
        return phases;
    }

    /**
     * Reads the first plan row matching the id. user_id is stored as text and parsed to a long. A
     * start date that fails to parse with the table's date format is logged, and the plan keeps a
     * null start date rather than failing.
     */
    private AdaptivePlan getPlan(final String planId, List<AdaptivePlanPhase> phases, List<AdaptiveWorkout> allWorkouts) {
        final long userId;
        final String raceType;
        final long raceTime;
        final Date startDate;
        try (Cursor cursor = database.query("adaptive_plan", null, "plan_id = ?",
                new String[] {planId}, null, null, null)) {
            int userIdIdx = cursor.getColumnIndexOrThrow("user_id");
            int raceTypeIdx = cursor.getColumnIndexOrThrow("race_distance");
            int raceTimeIdx = cursor.getColumnIndexOrThrow("race_time_ms");
            int startDateIdx = cursor.getColumnIndexOrThrow("start_date");
            cursor.moveToFirst();
            userId = Long.parseLong(cursor.getString(userIdIdx));
            raceType = cursor.getString(raceTypeIdx);
            raceTime = cursor.getInt(raceTimeIdx);
            Date sd = null;
            try {
                sd = AdaptivePlanTable.DATE_FORMAT.parse(cursor.getString(startDateIdx));
            } catch (ParseException e) {
                LogUtil.e(TAG, e);
            }
            startDate = sd;
        }
        AdaptivePlan plan = new AdaptivePlan(planId, userId, raceType, raceTime, allWorkouts, phases);
        plan.setStartDate(startDate);
        return plan;
    }

    /**
     * Loads every workout of the plan. Each row costs one extra query for its base workout inside
     * buildWorkout.
     */
    private List<AdaptiveWorkout> getWorkouts(String planId) {
        List<AdaptiveWorkout> allWorkouts = new ArrayList<>();
        try (Cursor workoutsCursor = database.query("adaptive_workouts", null, "plan_id = ?",
                new String[] {planId}, null, null, null)) {
            setupAdaptiveWorkoutIndices(workoutsCursor);
            while (workoutsCursor.moveToNext()) {
                final AdaptiveWorkout workout = buildWorkout(workoutsCursor);
                allWorkouts.add(workout);
            }
        }
        return allWorkouts;
    }

    /**
     * @param workout The {@link AdaptiveWorkout} to look up the table with
     * @param now     The current date/time for when the workout is put into the DB. Used for delta
     *                syncing.
     */
    private void saveAdaptiveWorkout(final AdaptiveWorkout workout, long now) {
        // The base workout is saved first so its id is known and can be written into the adaptive
        // row as base_workout_id.
        final Workout wrkout = storeAdaptiveWorkoutPropsInBaseWorkout(workout);
        ContentValues cv = workout.getAdaptiveContentValues(wrkout.getId());
        cv.put("update_time", now);
        // With CONFLICT_REPLACE, a row that clashes on a unique key is replaced rather than
        // rejected, so saving the same workout again overwrites its earlier row.
        database.insertWithOnConflict("adaptive_workouts", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Adaptive Training Workouts are backed by an associated base Workout. The base Workout
     * properties (warm up, intervals, repetitions, and cool down) are copied from the
     * adaptive workout and saved.
     */
    private Workout storeAdaptiveWorkoutPropsInBaseWorkout(AdaptiveWorkout aw) {
        // Reuses the existing base workout when one is linked; otherwise it gets a new one.
        Workout wrkout = extractBaseWorkout(aw);
        wrkout.setRepetition(aw.getRepetition());
        // Options and intervals both go through addSerializedIntervals, with the options added
        // first.
        wrkout.addSerializedIntervals(aw.serializeOptions());
        wrkout.addSerializedIntervals(aw.serializeIntervals());
        wrkout.addWarmupInterval(aw.getWarmup());
        wrkout.addCoolDownInterval(aw.getCoolDown());
        // Persists the base workout so the returned object carries the id the caller stores in the
        // adaptive row.
        databaseManager.saveWorkout(wrkout);
        return wrkout;
    }

    /**
     * Resolves the positions of the ten adaptive_workouts columns buildWorkout needs.
     * getColumnIndexOrThrow throws IllegalArgumentException if any is missing, so callers that
     * discard the result still use this as a check that their projection is complete.
     */
    private AdaptiveWorkoutIndices setupAdaptiveWorkoutIndices(final Cursor workoutsCursor) {
        int adaptiveTripUuidIdx = workoutsCursor.getColumnIndexOrThrow("adaptive_uuid");
        int baseWorkoutIdx = workoutsCursor.getColumnIndexOrThrow("base_workout_id");
        int phaseCodeIdx = workoutsCursor.getColumnIndexOrThrow("phase_code");
        int dateIdx = workoutsCursor.getColumnIndexOrThrow("scheduled_date");
        int descriptionIdx = workoutsCursor.getColumnIndexOrThrow("summary_description");
        int planUuidIdx = workoutsCursor.getColumnIndexOrThrow("plan_id");
        int titleIdx = workoutsCursor.getColumnIndexOrThrow("summary_title");
        final int timeSetIdx = workoutsCursor.getColumnIndexOrThrow("time_is_set");
        int descriptionCodeIdx = workoutsCursor.getColumnIndexOrThrow("description_code");
        final int tripUuidIdx = workoutsCursor.getColumnIndexOrThrow("trip_uuid");
        return new AdaptiveWorkoutIndices(
                adaptiveTripUuidIdx,
                baseWorkoutIdx,
                phaseCodeIdx,
                dateIdx,
                descriptionIdx,
                planUuidIdx,
                titleIdx,
                timeSetIdx,
                descriptionCodeIdx, tripUuidIdx);
    }

    /**
     * Stores the TripUUID assigned to the {@link AdaptiveWorkout} in the DB and marks the
     * workout as updated.
     *
     * @param adaptiveWorkout the workout to save the Trip UUID for
     */
    public void persistTripUUIDForWorkout(final AdaptiveWorkout adaptiveWorkout) {
        // Writes the workout's full adaptive values, including its trip uuid, onto the row with
        // the same adaptive_uuid. If no row matches, the update changes nothing and no error is
        // raised.
        final ContentValues cv = adaptiveWorkout.getAdaptiveContentValues(adaptiveWorkout.getId());
        // Bumping update_time puts this row into the set sent by the next
        // pushRecentlyUpdatedWorkouts.
        cv.put("update_time", (new Date()).getTime());

        final String[] uuidArr = {adaptiveWorkout.getWorkoutUuid().toString()};
        database.update("adaptive_workouts", cv, "adaptive_uuid = ?", uuidArr);
    }

    @Override
    public Completable persistTripUUIDForWorkoutAsync(AdaptiveWorkout adaptiveWorkout) {
        // The update runs only on subscribe, and any exception becomes the Completable's error.
        return Completable.fromAction(() -> persistTripUUIDForWorkout(adaptiveWorkout));
    }

    /**
     * Deletes all of the local data stored for Adaptive Training. Does not
     * actually delete the workouts off of the server.
     *
     * @return a completable to perform on subscribe
     */
    public Completable deleteAllLocalAdaptiveWorkoutData() {

        // Deletes the base workouts not referenced by trips. It must run before the adaptive
        // tables are cleared, because its query reads base_workout_id from adaptive_workouts.
        Completable removeBaseWorkoutsFromDB = getAdaptiveWorkoutBaseIds()
                .doOnNext(databaseManager::deleteWorkoutByID)
                .ignoreElements();

        // Empties all three adaptive tables without a transaction, so a failure partway can leave
        // some tables cleared.
        Completable clearAdaptiveWorkoutsFromDB = Completable.fromAction(() -> {
            database.delete("adaptive_workouts", null, null);
            database.delete("adaptive_plan", null, null);
            database.delete("adaptive_workout_phases", null, null);
        }).doOnError(e -> LogUtil.e(TAG, "database adaptive plan end error", e));
        // Clears the stored plan id and the plan-related preferences, including the needs-push
        // flag, so no later push is attempted for the removed plan.
        Completable clearSharedPrefsFromDB = Completable.fromAction(() -> {
            userSettings.removeKey("_adaptive-plan-id_");
            preferenceManager.setAdaptiveWorkoutSurveyInitiatingActivity(null);
            preferenceManager.setAdaptivePlanRunsPerWeek(Optional.absent());
            preferenceManager.setAdaptivePlanNeedsPush(false);
        }).doOnError(e -> LogUtil.e(TAG, "shared prefs adaptive plan end error", e));

        // concatArray keeps the base-workout deletion ahead of the table clearing, while the
        // preference clearing runs alongside that chain. An error from either side ends the merged
        // Completable.
        return Completable
                .mergeArray(
                        Completable.concatArray(
                                removeBaseWorkoutsFromDB,
                                clearAdaptiveWorkoutsFromDB
                        ),
                        clearSharedPrefsFromDB
                );

    }

    /*
     ##########################
     # AdaptiveWorkout Getters
     ##########################
     */

    public Single<AdaptivePlan> getAdaptivePlan(final String planUuid) {
        // Runs all three reads inside one non-exclusive transaction so the workouts, phases and
        // plan row come from one consistent state. The workout list is loaded once and shared by
        // the phases and the plan.
        return Single.fromCallable(() -> {
            database.beginTransactionNonExclusive();
            AdaptivePlan result;
            try {
                List<AdaptiveWorkout> allWorkouts = getWorkouts(planUuid);
                result = getPlan(planUuid,
                        getPhases(planUuid, allWorkouts),
                        allWorkouts);
                database.setTransactionSuccessful();
            } finally {
                // Ending without setTransactionSuccessful, as happens when a read throws, rolls
                // the transaction back, and the exception then becomes the Single's error.
                database.endTransaction();
            }
            return result;
        });
    }

    public Maybe<AdaptiveWorkout> getAdaptiveWorkoutWithAdaptiveWorkoutUuid(final String adaptiveWorkoutUuid) {
        // Completes empty when no row has the given adaptive uuid, and emits the workout when one
        // does. Exceptions from the query or from buildWorkout are passed to onError.
        return Maybe.create(emitter -> {
            database.beginTransaction();
            try {
                Optional<AdaptiveWorkout> adaptiveWorkout = Optional.absent();

                Cursor workoutsCursor =
                        database.query("adaptive_workouts", null, "adaptive_uuid = ?",
                                new String[] {adaptiveWorkoutUuid}, null, null, null);
                setupAdaptiveWorkoutIndices(workoutsCursor);
                try {
                    if (workoutsCursor.moveToNext()) {
                        adaptiveWorkout = Optional.of(buildWorkout(workoutsCursor));
                    }
                } finally {
                    workoutsCursor.close();
                }
                database.setTransactionSuccessful();

                // After onSuccess the Maybe has terminated, so the following onComplete has no
                // effect; it only matters when nothing was found.
                if (adaptiveWorkout.isPresent()) {
                    emitter.onSuccess(adaptiveWorkout.get());
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                database.endTransaction();
            }
        });
    }

    @Override
    public Maybe<AdaptiveWorkout> getAdaptiveWorkoutWithBaseWorkoutId(final long baseWorkoutId) {
        // Same emission rules as the uuid lookup, but matching on base_workout_id through
        // getAdaptiveWorkoutWithWorkoutId.
        return Maybe.create(emitter -> {
            database.beginTransaction();
            try {
                Optional<AdaptiveWorkout> adaptiveWorkout = getAdaptiveWorkoutWithWorkoutId(baseWorkoutId);
                database.setTransactionSuccessful();

                if (adaptiveWorkout.isPresent()) {
                    emitter.onSuccess(adaptiveWorkout.get());
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                database.endTransaction();
            }
        });
    }

    @Override
    public AdaptiveWorkout getAdaptiveWorkoutSync(final long baseWorkoutId) {
        // Blocks the calling thread; blockingGet returns null when the Maybe completes empty, so
        // callers must handle null.
        return getAdaptiveWorkoutWithBaseWorkoutId(baseWorkoutId).blockingGet();
    }

    public Single<Calendar> getEarliestWorkoutDate() {
        // Midnight of the first scheduled date in the current plan.
        return getFirstOrLastWorkoutDate(true);
    }

    public Single<Calendar> getLastWorkoutDate() {
        // Midnight of the last scheduled date in the current plan.
        return getFirstOrLastWorkoutDate(false);
    }

    /**
     * Maps the plan's stored race_distance name to an answer with fromName, and returns absent
     * when no plan row has that id. The transaction is marked successful only when a row was read;
     * otherwise it is ended without that mark, which discards nothing because it only read.
     */
    public Single<Optional<AdaptiveTrainingRaceDistanceAnswer>> getRaceDistance(String planUuid) {
        return Single.fromCallable(() -> {
            Optional<AdaptiveTrainingRaceDistanceAnswer> raceDistance = Optional.absent();
            database.beginTransaction();
            try {
                Cursor queryCursor = database.query("adaptive_plan",
                        new String[] {"race_distance"},
                        "plan_id=?",
                        new String[] {planUuid},
                        null,
                        null,
                        null
                );
                try {
                    if (queryCursor.moveToNext()) {
                        int rIdx = queryCursor.getColumnIndexOrThrow("race_distance");
                        String race_distance = queryCursor.getString(rIdx);
                        AdaptiveTrainingRaceDistanceAnswer answer = AdaptiveTrainingRaceDistanceAnswer.Companion.fromName(race_distance);
                        queryCursor.close();
                        database.setTransactionSuccessful();
                        raceDistance = Optional.of(answer);
                    }
                } finally {
                    queryCursor.close();
                }
            } finally {
                database.endTransaction();
            }
            return raceDistance;
        });
    }

    /**
     * Gets the first incomplete adaptive training workout scheduled for today.
     *
     * @return An optional holding the first adaptive workout which is incomplete and scheduled for today, if any.
     */
    @Override
    public Single<Optional<AdaptiveWorkout>> getTodaysFirstIncompleteAdaptiveWorkout() {
        // Today is the half-open range from midnight today up to, but not including, midnight
        // tomorrow, in the default calendar. The LEFT JOIN with trip.training_workout_id IS NULL
        // keeps only workouts whose base workout no trip references, and the query is not filtered
        // by plan id. For example, with workouts at 07:00 and 18:00 today where a trip already
        // references the 07:00 one, the 18:00 workout is returned.
        return Single.fromCallable(() -> {
            Optional<AdaptiveWorkout> todaysWorkout = Optional.absent();
            database.beginTransaction();
            Calendar startOfToday = Calendar.getInstance();
            Calendar startOfTomorrow = Calendar.getInstance();
            DateTimeUtils.setTimeZero(startOfToday);
            // Adding a day before zeroing the time gives midnight at the start of tomorrow, even
            // near the end of a month.
            startOfTomorrow.add(Calendar.DAY_OF_MONTH, 1);
            DateTimeUtils.setTimeZero(startOfTomorrow);
            try (Cursor workoutCursor =
                         database.rawQuery("SELECT workout.* FROM adaptive_workouts AS workout" +
                                         " LEFT JOIN trips AS trip" +
                                         " ON workout.base_workout_id = trip.training_workout_id" +
                                         " WHERE trip.training_workout_id IS NULL" +
                                         " AND workout.scheduled_date >= ?" +
                                         " AND workout. scheduled_date < ?" +
                                         " ORDER BY workout.scheduled_date ASC",
                                 new String[] {
                                         String.format("%d", startOfToday.getTime().getTime()),
                                         String.format("%d", startOfTomorrow.getTime().getTime())
                                 })) {
                setupAdaptiveWorkoutIndices(workoutCursor);
                database.setTransactionSuccessful();
                if (workoutCursor.moveToFirst()) {
                    AdaptiveWorkout workout = buildWorkout(workoutCursor);
                    todaysWorkout = Optional.of(workout);
                }
            } finally {
                database.endTransaction();
            }
            return todaysWorkout;
        });
    }

    /**
     * Changes the caller's Calendar objects in place, setting the start to the beginning of its
     * day and the end to the last moment of its day, and both bounds are inclusive. The plan id
     * and bounds are fixed when this method is called, not when the Observable is subscribed.
     */
    public Observable<AdaptiveWorkout> getWorkoutsBetween(Calendar startingDate, Calendar endingDate) {
        final String planId = userSettings.getString("_adaptive-plan-id_", "");
        if (TextUtils.isEmpty(planId)) {
            return Observable.error(new IllegalStateException("Could not find adaptive plan Id"));
        }
        DateTimeUtils.setTimeZero(startingDate);
        DateTimeUtils.setTimeMax(endingDate);
        {
            // only used for logging
            java.text.DateFormat df = AdaptivePlanDeserializer.DATE_FORMAT;
            LogUtil.d(TAG, "searching for workouts of plan " + planId + " between " + df.format(startingDate.getTime()) + " and " + df.format(endingDate.getTime()));
        }
        // Each matching row is emitted as soon as it is built, while the read transaction is still
        // open; the stream completes only after the transaction has ended.
        return Observable.create(e -> {
            database.beginTransactionNonExclusive();
            try {
                Cursor workoutsCursor = database.query("adaptive_workouts",
                        null,
                        "plan_id = ? AND scheduled_date >= ? AND scheduled_date <= ?",
                        new String[] {planId, String.valueOf(startingDate.getTimeInMillis()), String.valueOf(endingDate.getTimeInMillis())},
                        null,
                        null,
                        null);
                try {
                    LogUtil.d(TAG, "found " + workoutsCursor.getCount() + " workouts");
                    setupAdaptiveWorkoutIndices(workoutsCursor);
                    while (workoutsCursor.moveToNext()) {
                        final AdaptiveWorkout workout = buildWorkout(workoutsCursor);
                        e.onNext(workout);
                    }
                } finally {
                    workoutsCursor.close();
                }
            } finally {
                database.endTransaction();
            }
            e.onComplete();
        });
    }

    public Completable leavePlan() {
        // The plan id is checked when leavePlan is called, and the two preference writes below
        // also happen then, before any subscription.
        final String planId = userSettings.getString("_adaptive-plan-id_", "");
        if (TextUtils.isEmpty(planId)) {
            return Completable.error(new IllegalStateException("no planId found"));
        }
        preferenceManager.setAdaptivePlanNeedEndPlanPush(false);
        preferenceManager.setAdaptivePlanEndDate(Optional.absent());

        // If the server call fails, need-end-plan-push is set back to true so the end request can
        // be retried later; success leaves it false.
        Completable result= WebServiceFactory.INSTANCE.getRKWebService(context).endAdaptivePlan(planId)
                .doOnError(e -> {
                    LogUtil.e(TAG, "server adaptive plan end error", e);
                    preferenceManager.setAdaptivePlanNeedEndPlanPush(true);
                })
                .doAfterSuccess((WebServiceResponse webServiceResponse) -> {
                    preferenceManager.setAdaptivePlanNeedEndPlanPush(false);
                })
                .ignoreElement();

        // mergeArrayDelayError runs the server call and the local deletion together and reports a
        // server error only after both finish. Local data is therefore removed even when ending
        // the plan on the server fails.
        return Completable.mergeArrayDelayError(
                result,
                deleteAllLocalAdaptiveWorkoutData());
    }

    @Override
    public Completable saveAdaptivePlan(final AdaptivePlan plan) {
        // Inserts the plan row, then each phase row, then every workout of every phase, all in one
        // transaction, so a throw before setTransactionSuccessful rolls back the whole plan. Plan
        // and phase rows use plain insert, not replace.
        return Completable.fromAction(() -> {
            final ContentValues cv = plan.getContentValues();

            database.beginTransactionNonExclusive();
            try {
                database.insert("adaptive_plan", null, cv);

                for (AdaptivePlanPhase phase : plan.getPhases()) {
                    database.insert("adaptive_workout_phases", null, phase.getContentValues());
                }

                // every workout of the plan is saved with the same update time
                final long now = (new Date()).getTime();
                // Only workouts reachable through a phase are saved here.
                for (AdaptivePlanPhase phase : plan.getPhases()) {
                    for (AdaptiveWorkout workout : phase.getWorkouts()) {
                        saveAdaptiveWorkout(workout, now);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The last sync time is taken after the workouts were stamped with now, so it is at or
            // after their update_time. Unless both fall in the same millisecond, the next push
            // does not resend a freshly saved plan.
            preferenceManager.setAdaptivePlanLastSyncTime((new Date()).getTime());
        });
    }

    /**
     * defer builds the update at subscribe time, so it uses the workout's date and time flag as
     * they are then. The update must change exactly one row; zero or several rows turn into an
     * IllegalStateException error.
     */
    public Completable setScheduledDateForWorkout(final AdaptiveWorkout workout) {
        return Completable.defer(() -> {
            final ContentValues cv = workout.getAdaptiveContentValues(workout.getId());
            cv.put("scheduled_date", workout.getDateScheduled().getTime());
            cv.put("update_time", (new Date()).getTime());
            // time_is_set is stored as 1 or 0, matching the positive-means-true read in
            // buildWorkout.
            cv.put("time_is_set", workout.isTimeSet() ? 1 : 0);

            final String[] uuidArr = {workout.getWorkoutUuid().toString()};
            final int rows = database.update("adaptive_workouts", cv, "adaptive_uuid = ?",
                    uuidArr);
            if (rows != 1) {
                return Completable.error(new IllegalStateException("database update yielded " + rows + " updates, but should only be one"));
            }
            return Completable.complete();
        });
    }

    /**
     * Clears trip_uuid on every adaptive row whose base_workout_id equals the workout's id. It
     * runs immediately rather than on subscribe, and the update_time bump makes the change count
     * as recent for the next push.
     */
    public void setTripUuidToNullForWorkout(final Workout workout) {
        final ContentValues cv = new ContentValues();
        cv.putNull("trip_uuid");
        cv.put("update_time", (new Date()).getTime());
        final String[] idArr = {Long.toString(workout.getId())};
        database.update("adaptive_workouts", cv, "base_workout_id = ?", idArr);
    }

    /**
     * Checks the trip against the workout's repetitions and intervals. Below the completion
     * threshold, the trip is detached and treated as a free run, and the workout's trip uuid is
     * cleared, though only on the in-memory objects, since nothing is written to the database
     * here. When the threshold is met, the completed workout's uuid is recorded and the interval
     * workout state in preferences is cleared.
     */
    public void verifyWorkoutAndTripAssociation(AdaptiveWorkout workout, Trip trip) {

        boolean completesWorkout = WorkoutUtils.passesWorkoutCompletionThreshold(trip,
                workout.getRepetition().getRepetitions(),
                workout.getIntervalList());

        if (!completesWorkout) {
            // this is an unassociated trip and should be treated as free-run
            trip.setTrainingSessionId(-1L);
            // wouldn't want the workout to have associated states like intervals and whatnot in a free run trip
            trip.setWorkout(null);
            workout.setTripUuid(null);
        } else {
            // remember which workout was completed
            PreferencesModule.rxWorkoutSettings(context).setRxWorkoutCompletedWorkoutId(workout.getWorkoutUuid().toString());

            preferenceManager.noIntervalWorkout();
        }
    }

    @Override
    public Completable verifyWorkoutAndTripAssociationAsync(AdaptiveWorkout workout, Trip trip) {
        // The check and its side effects run only when the Completable is subscribed.
        return Completable.fromAction(() -> verifyWorkoutAndTripAssociation(workout, trip));
    }

    public Completable pushRecentlyUpdatedWorkouts() {
        final java.text.DateFormat df = AdaptivePlanDeserializer.DATE_FORMAT;
        // The plan id and last sync time are read when this method is called, not when the
        // returned Completable is subscribed.
        final String planId = userSettings.getString("_adaptive-plan-id_", "");
        if (TextUtils.isEmpty(planId)) {
            return Completable.error(new IllegalStateException("no plan id found"));
        }

        final long lastSyncTime = preferenceManager.getAdaptivePlanLastSyncTime();

        return Observable
                .create(e -> {
                    // workouts of the plan updated since the last sync
                    String selection = "plan_id = ?" + " AND " + "update_time" + " >= ?";
                    // The comparison is inclusive. For example, with a last sync time of 1000, a
                    // row stamped 1000 is sent and one stamped 999 is not.
                    String[] selectionArgs = {planId, String.valueOf(lastSyncTime)};

                    try(Cursor cursor = database.query("adaptive_workouts",
                            new String[] {"adaptive_uuid", "scheduled_date"},
                            selection,
                            selectionArgs,
                            null, null, null, null)
                    ) {
                        int uuidIdx = cursor.getColumnIndexOrThrow("adaptive_uuid");
                        int dateIdx = cursor.getColumnIndexOrThrow("scheduled_date");

                        while (cursor.moveToNext()) {
                            // Each emitted pair holds the workout's adaptive uuid and its
                            // scheduled date, with the date rebuilt from the stored epoch
                            // milliseconds.
                            e.onNext(Pair.create(cursor.getString(uuidIdx), new Date(cursor.getLong(dateIdx))));
                        }
                    }
                    e.onComplete();
                })
                .flatMapSingle(item -> {
                    Pair<String, Date> workoutDate = (Pair<String, Date>) item;
                    WebServiceConfig webServiceConfig = new WebServiceConfig(false);
                    // Sends one date update per workout, with the date formatted by the
                    // deserializer's date format. flatMapSingle lets these requests run
                    // concurrently, and the validation step turns an invalid web result into an
                    // error that ends the whole push.
                    return WebServiceFactory.INSTANCE.getRKWebService(context, webServiceConfig)
                            .updateWorkoutDate(workoutDate.first, df.format(workoutDate.second))
                            .flatMap(WebServiceUtil.webResultValidationSingle());
                })
                .ignoreElements()
                .doOnComplete(() -> {
                    // Reached only when every update succeeded. Moving the last sync time to now
                    // means those rows are not selected again until they are stamped anew.
                    preferenceManager.setAdaptivePlanNeedsPush(false);
                    preferenceManager.setAdaptivePlanLastSyncTime((new Date()).getTime());
                })
                .doOnError(e -> {
                    // ensure that this flag is set in case anything fails
                    preferenceManager.setAdaptivePlanNeedsPush(true);
                    LogUtil.e(TAG, "Unable to push modified adaptive workouts", e);
                });
    }
}
