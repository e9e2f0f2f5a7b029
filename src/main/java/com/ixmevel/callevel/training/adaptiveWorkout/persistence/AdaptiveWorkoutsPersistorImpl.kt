/*
 * Stores and reads adaptive training plans in a local SQLite database and keeps them in step with
 * the server and preference settings. Each adaptive_workouts row points at a base workout in the
 * trainingworkout table. Reads therefore build an AdaptiveWorkout from both rows, and writes first
 * save the base workout through the WorkoutsPersistor and then record its id in adaptive_workouts.
 * Many public methods wrap their queries in RxJava types subscribed on the io scheduler, while
 * some run synchronously on the caller's thread. Column positions are cached in instance fields,
 * so setupAdaptiveWorkoutIndices must run on a cursor before buildWorkout reads it. Edits stamp
 * update_time, which pushRecentlyUpdatedWorkouts uses to pick rows changed since the stored last
 * sync time.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
import android.text.TextUtils
import android.util.Pair
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.api.TrainingApi
import com.ixmevel.callevel.training.api.TrainingApiFactory
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.util.WorkoutUtils
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.database.tables.AdaptivePlanTable
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor
import com.google.common.base.Optional
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.Callable

/**
 * ioDispatcher is used only by the suspend getAllAdaptiveWorkouts. The Rx methods pick
 * Schedulers.io() themselves, and newInstance keeps the default Dispatchers.IO.
 */
class AdaptiveWorkoutsPersistorImpl(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val db: SQLDatabase,
    private val workoutsPersistor: WorkoutsPersistor,
    private val adaptiveWorkoutPlanSettings: AdaptiveWorkoutPlanSettings,
    private val rxWorkoutPlanSettings: RxWorkoutPlanSettings,
    private val trainingApi: TrainingApi,
    private val adaptiveWorkoutUtils: IAdaptiveWorkoutUtils,
    private val localeProvider: LocaleProvider
) : AdaptiveWorkoutsPersistor {
    /**
     * Column positions in an adaptive_workouts cursor, shared by every query method.
     * setupAdaptiveWorkoutIndices overwrites all ten from the cursor it is given, and buildWorkout
     * reads them without checking, so they always describe the cursor set up most recently. Each
     * method resolves them right before it reads rows from its own cursor.
     */
    private var adaptiveUuidIdx = 0
    private var phaseCodeIdx = 0
    private var baseWorkoutIdIdx = 0
    private var dateIdx = 0
    private var summaryTitleIdx = 0
    private var summaryDescIdx = 0
    private var planUuidIdx = 0
    private var timeSetIdx = 0
    private var descriptionCodeIdx = 0
    private var tripUuidIdx = 0

    /**
     * Any exception skips setTransactionSuccessful and reaches the Single as its error. A workout
     * whose base row is missing makes buildWorkout throw, which is one such case. Subscription
     * runs on the io scheduler.
     */
    override fun getAdaptivePlan(planUuid: String): Single<AdaptivePlan> {
        return Single.fromCallable {
            // Phases are built from the workouts, and the plan from both, in one transaction.
            db.beginTransactionNonExclusive()
            try {
                val workouts = getWorkouts(planUuid)
                val phases = getPhases(planUuid, workouts)
                val plan = getPlan(planUuid, phases, workouts)
                db.setTransactionSuccessful()
                plan
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Looks up one adaptive workout by its own UUID. A found row goes to onSuccess, and the Maybe
     * then ignores the onComplete that follows. An absent row leaves only onComplete, so
     * subscribers see an empty Maybe. Exceptions from the query or from buildWorkout go to
     * onError, and the transaction ends without being marked successful.
     */
    override fun getAdaptiveWorkoutWithAdaptiveWorkoutUuid(adaptiveWorkoutUuid: String): Maybe<AdaptiveWorkout> {
        return Maybe.create { emitter: MaybeEmitter<AdaptiveWorkout> ->
            db.beginTransaction()
            try {
                var workoutOptional: Optional<AdaptiveWorkout> = Optional.absent()
                val selection = "adaptive_uuid = ?"
                val selectionArgs = arrayOf(adaptiveWorkoutUuid)
                db.query("adaptive_workouts", null, selection, selectionArgs, null, null, null).use { workoutCursor ->
                    setupAdaptiveWorkoutIndices(workoutCursor)
                    // Only the first matching row is built; any further rows with the same UUID
                    // are ignored.
                    if (workoutCursor.moveToNext()) {
                        val workout = buildWorkout(workoutCursor)
                        workoutOptional = Optional.of(workout)
                    }
                }
                db.setTransactionSuccessful()
                if (workoutOptional.isPresent) emitter.onSuccess(workoutOptional.get())
                emitter.onComplete()
            } catch (error: Exception) {
                emitter.onError(error)
            } finally {
                db.endTransaction()
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Uses the same emit pattern as the UUID lookup but is keyed on base_workout_id through
     * getAdaptiveWorkoutWithWorkoutId, which builds the first match only.
     */
    override fun getAdaptiveWorkoutWithBaseWorkoutId(baseWorkoutId: Long): Maybe<AdaptiveWorkout> {
        return Maybe.create { emitter: MaybeEmitter<AdaptiveWorkout> ->
            db.beginTransaction()
            try {
                val workoutOptional: Optional<AdaptiveWorkout> = getAdaptiveWorkoutWithWorkoutId(baseWorkoutId)
                db.setTransactionSuccessful()
                if (workoutOptional.isPresent) emitter.onSuccess(workoutOptional.get())
                emitter.onComplete()
            } catch (error: Exception) {
                emitter.onError(error)
            } finally {
                db.endTransaction()
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Runs the blocking full-table read on ioDispatcher, so coroutine callers do not block their
     * own dispatcher. Every row is built, so one row without its base workout fails the whole
     * call.
     */
    override suspend fun getAllAdaptiveWorkouts(): List<AdaptiveWorkout> {
        return withContext(ioDispatcher) { getAllWorkouts() }
    }

    /**
     * Both date getters share getFirstOrLastWorkoutDate and differ only in sort direction. Neither
     * adds subscribeOn, so the query runs on the subscribing thread.
     */
    override fun getEarliestWorkoutDate(): Single<Calendar> {
        return getFirstOrLastWorkoutDate(true)
    }

    override fun getLastWorkoutDate(): Single<Calendar> {
        return getFirstOrLastWorkoutDate(false)
    }

    /**
     * Reads race_distance for the plan. With no plan row the result is Optional.absent, and the
     * transaction ends without setTransactionSuccessful, which changes nothing for this read-only
     * query.
     */
    override fun getRaceDistance(planUuid: String): Single<Optional<AdaptiveTrainingRaceDistanceAnswer>> {
        return Single.fromCallable<Optional<AdaptiveTrainingRaceDistanceAnswer>> {
            db.beginTransaction()
            try {
                val columns = arrayOf("race_distance")
                val selection = "plan_id=?"
                val selectionArgs = arrayOf(planUuid)
                var raceDistance: Optional<AdaptiveTrainingRaceDistanceAnswer> = Optional.absent<AdaptiveTrainingRaceDistanceAnswer>()
                db.query("adaptive_plan", columns, selection, selectionArgs, null, null, null).use { cursor ->
                    if (cursor.moveToNext()) {
                        val colIndex = cursor.getColumnIndexOrThrow("race_distance")
                        val answerName = cursor.getString(colIndex)
                        // The column holds the answer's name as text, and fromName maps it back to
                        // the answer.
                        val answer = AdaptiveTrainingRaceDistanceAnswer.fromName(answerName)
                        db.setTransactionSuccessful()
                        raceDistance = Optional.of(answer)
                    }
                }
                return@fromCallable raceDistance
            } finally {
                db.endTransaction()
            }
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Finds today's earliest scheduled workout that has no trip yet. The LEFT JOIN keeps every
     * adaptive workout, and the IS NULL test keeps only those whose base_workout_id matches no
     * trips.training_workout_id. The date bounds form a half-open range from today's zeroed time
     * up to tomorrow's zeroed time. Ascending order plus moveToFirst pick the earliest row.
     */
    override fun getTodaysFirstIncompleteAdaptiveWorkout(): Single<Optional<AdaptiveWorkout>> {
        return Single.fromCallable<Optional<AdaptiveWorkout>> {
            db.beginTransaction()
            try {
                val today = Calendar.getInstance()
                val tomorrow = Calendar.getInstance()
                DateTimeUtils.setTimeZero(today)
                // Tomorrow is a fresh instance advanced by one day before zeroing, so the upper
                // bound is the start of the next day, also across a month end.
                tomorrow.add(Calendar.DAY_OF_MONTH, 1)
                DateTimeUtils.setTimeZero(tomorrow)
                val query = "SELECT workout.* FROM adaptive_workouts AS workout LEFT JOIN trips AS trip ON workout.base_workout_id = trip.training_workout_id WHERE trip.training_workout_id IS NULL AND workout.scheduled_date >= ? AND workout. scheduled_date < ? ORDER BY workout.scheduled_date ASC"
                // The bounds are epoch milliseconds written as decimal strings. The null Locale
                // tells String.format to apply no localization, so the SQL compares plain digits.
                val rawArgs = arrayOf(String.format(null, "%d", today.time.time), String.format(null, "%d", tomorrow.time.time))
                db.rawQuery(query, rawArgs).use { cursor ->
                    setupAdaptiveWorkoutIndices(cursor)
                    db.setTransactionSuccessful()
                    if (cursor.moveToFirst()) {
                        return@fromCallable Optional.of(buildWorkout(cursor))
                    }
                }
                Optional.absent<AdaptiveWorkout>()
            } finally {
                db.endTransaction()
            }
        }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Runs synchronously on the caller's thread without a transaction. Returns null when the plan
     * has no pending workout from today on.
     */
    override fun getUpcomingIncompleteWorkout(planUuid: String): AdaptiveWorkout? {
        val today = Calendar.getInstance()
        DateTimeUtils.setTimeZero(today)
        // Same "not yet done" join as getTodaysFirstIncompleteAdaptiveWorkout, limited to the plan
        // and open-ended from today's midnight.
        val query = "SELECT workout.* FROM adaptive_workouts AS workout LEFT JOIN trips AS trip ON workout.base_workout_id = trip.training_workout_id WHERE trip.training_workout_id IS NULL AND workout.plan_id = ? AND workout.scheduled_date >= ? ORDER BY workout.scheduled_date ASC"
        val rawArgs = arrayOf(planUuid, String.format(null, "%d", today.time.time))
        return db.rawQuery(query, rawArgs).use { cursor ->
            setupAdaptiveWorkoutIndices(cursor)
            if (cursor.moveToFirst()) buildWorkout(cursor) else null
        }
    }

    /**
     * @param startingDate inclusive calendar date to start the query
     * @param endingDate inclusive calendar date to end the query
     * @return An Observable that will emit all [AdaptiveWorkout] scheduled for the current adaptive plan between the range given.
     */
    override fun getWorkoutsBetween(startingDate: Calendar, endingDate: Calendar): Observable<AdaptiveWorkout> {
        // The plan id is read when this method is called, not on subscription. A null or empty id
        // yields an Observable that errors as soon as it is subscribed.
        val planId = adaptiveWorkoutPlanSettings.adaptivePlanId
        return when {
            planId.isNullOrEmpty() -> Observable.error(IllegalStateException("Could not find adaptive plan Id"))
            else -> {
                // The caller's Calendar objects are handed to DateTimeUtils here, at call time.
                // The same objects are read again inside the lambda when the query runs, so
                // changing them after this call but before subscribing changes the range.
                DateTimeUtils.setTimeZero(startingDate)
                DateTimeUtils.setTimeMax(endingDate)
                logD(this, "searching for workouts of plan " + planId + " between " + adaptiveWorkoutUtils.dateFormat.format(startingDate.time) + " and " + adaptiveWorkoutUtils.dateFormat.format(endingDate.time))
                return Observable.create<AdaptiveWorkout> { emitter ->
                    db.beginTransactionNonExclusive()
                    try {
                        val selection = "plan_id = ? AND scheduled_date >= ? AND scheduled_date <= ?"
                        // Both comparisons are inclusive, so rows scheduled exactly at either
                        // bound are emitted.
                        val selectionArgs = arrayOf(planId, startingDate.timeInMillis.toString(), endingDate.timeInMillis.toString())
                        db.query("adaptive_workouts", null, selection, selectionArgs, null, null, null).use { cursor ->
                            logD(this, "found " + cursor.count + " workouts")
                            setupAdaptiveWorkoutIndices(cursor)
                            while (cursor.moveToNext()) {
                                emitter.onNext(buildWorkout(cursor))
                            }
                        }
                    } finally {
                        db.endTransaction()
                    }
                    emitter.onComplete()
                }
                .subscribeOn(Schedulers.io())
            }
        }
    }

    /**
     * Check if the given workout id corresponds an adaptive workout, or is a base/original workout of an
     * adaptive workout.
     * @param workoutId The adaptive or base/original workout id to check.
     * @return A single that emits true if a matching adaptive workout was found.
     */
    override fun isAdaptiveWorkout(workoutId: String): Single<Boolean> {
        // Matches workoutId against both the adaptive UUID column and the base workout id column,
        // so either kind of id counts. The limit of "1" is enough because only the existence of a
        // row matters.
        return Single.fromCallable<Boolean> {
            val columns = arrayOf(
                    "adaptive_uuid"
            )
            val selection = "adaptive_uuid=? OR " +
                      "base_workout_id=?"
            val selectionArgs = arrayOf(workoutId, workoutId)
            db.query("adaptive_workouts", columns, selection, selectionArgs, null,
                      null, null, "1").use { cursor ->
                try {
                    // Your workoutId is an adaptive workout if there is a found adaptive
                    // workout with the corresponding id
                    return@fromCallable cursor.moveToFirst()
                } catch (e: Exception) {
                    // Falls through to the false below, so a cursor that fails here reads as "not
                    // adaptive" instead of as an error.
                    logE(this, "Error creating workout", e)
                }
            }
            false
        }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Each adaptive plan comes with its own workouts (described/defined in the adaptive_workout table).
     * These workouts are attached to a base/original workout (described in the trainingworkout table).
     * Because of this attachment, when an adaptive workout is deleted these base workouts need to be deleted as well.
     *
     * @return the local base workout Ids of the user's adaptive workouts that have no recorded trip.
     */
    private val adaptiveWorkoutBaseIds: Observable<Long>
        get() = Observable.create<Long> { emitter ->
            val query = "Select adaptive_workouts.base_workout_id" +
                    " from adaptive_workouts" +
                    " where adaptive_workouts.base_workout_id NOT IN (select training_workout_id from trips)"
            // Rows whose base workout already has a recorded trip are left out, so those base
            // workouts survive deleteAllLocalAdaptiveWorkoutData. The ids come from
            // adaptive_workouts, so this must be read before that table is emptied.
            db.rawQuery(query, null).use { cursor ->
                val trainingWorkoutIdIndex = cursor.getColumnIndexOrThrow("base_workout_id")
                while (cursor.moveToNext()) {
                    val workoutId = cursor.getLong(trainingWorkoutIdIndex)
                    emitter.onNext(workoutId)
                }
                emitter.onComplete()
            }
        }
        .subscribeOn(Schedulers.io())

    /**
     * Check if the given workout that the user did is the last workout they needed to do
     * in an adaptive plan.
     *
     * @param workoutID The base workout id that was done.
     * @returns True if the workout was race day.
     */
    override fun getRaceDayAdaptiveWorkout(workoutID: Long): Boolean {
        // Runs synchronously and sorts by scheduled_date so that moveToLast lands on the latest
        // row. An empty table returns false through the && without building anything.
        db.query("adaptive_workouts", null, null, null, null, null, "scheduled_date ASC").use { cursor ->
            setupAdaptiveWorkoutIndices(cursor)
            // The last row by scheduled date of an unfiltered query over all adaptive workouts is
            // taken as race day. Building it also queries trainingworkout and throws if that row is
            // missing.
            return cursor.moveToLast() && buildWorkout(cursor).id == workoutID
        }
    }

    /**
     * Deletes all local adaptive workout data, including the base workouts of the adaptive workouts.
     */
    override fun deleteAllLocalAdaptiveWorkoutData(): Completable {
        // Nothing runs until the returned Completable is subscribed; the steps below are only
        // assembled here.
        var workoutIdObservable = adaptiveWorkoutBaseIds

        // Deletes each trip-less base workout through the WorkoutsPersistor, subscribing to one
        // deletion per emitted id. The first failing deletion fails the chain, so the tables below
        // are then not cleared.
        val deleteBaseWorkoutsCompletable = workoutIdObservable.flatMapCompletable { chunk ->
            workoutsPersistor.deleteWorkoutByID(chunk)
        }

        val deleteDataCompletable = Completable.fromAction {
            // Null where clauses remove every row of the three adaptive tables, for all plans.
            db.delete("adaptive_workouts", null, null)
            db.delete("adaptive_plan", null, null)
            db.delete("adaptive_workout_phases", null, null)
        }.doOnError { throwable -> logE(this, "database adaptive plan end error", throwable) }

        // Subscribing to the table deletion first signals calendarSyncClearObservable, then runs
        // the deletes on the io scheduler.
        val deleteCalendarCompletable = deleteDataCompletable.doOnSubscribe { TrainingModule.calendarSyncClearObservable.onNext(Unit) }.subscribeOn(Schedulers.io())

        val deleteSharedPrefsCompletable = Completable.fromAction {
            adaptiveWorkoutPlanSettings.clearAdaptivePlanData()
        }.doOnError { throwable -> logE(this, "shared prefs adaptive plan end error", throwable) }

        // concatArray waits for the base-workout deletions before it clears the tables, because
        // adaptiveWorkoutBaseIds reads its ids from adaptive_workouts. In the reverse order it
        // would find no ids and leave those base workouts in place.
        val endPlanBaseData = Completable.concatArray(deleteBaseWorkoutsCompletable, deleteCalendarCompletable)

        // Clearing the preferences runs alongside that chain. mergeArray completes when both
        // finish and errors as soon as either fails.
        return Completable.mergeArray(endPlanBaseData, deleteSharedPrefsCompletable)
    }

    /**
     * Call the server to end the users "adaptive"/"smart" plan. This will remove all
     * associated with "adaptive" workouts from the user's plan.
     *
     * @return a [Completable] that will emit no data but will call either onComplete() or onError().
     */
    override fun leavePlan(): Completable {
        // The plan id is checked at call time. Without one, nothing is deleted locally and the
        // Completable only errors.
        var planId = adaptiveWorkoutPlanSettings.adaptivePlanId

        if (TextUtils.isEmpty(planId))
            return Completable.error(IllegalStateException("no planId found"))

        // The end-plan push flag and the end date are reset at call time, even if the result is
        // never subscribed. doOnError sets the flag back to true when the server call fails, and
        // doAfterSuccess clears it again.
        adaptiveWorkoutPlanSettings.doesAdaptivePlanNeedEndPlanPush = false
        adaptiveWorkoutPlanSettings.adaptivePlanEndDate = null
        planId = planId!!

        val completable = trainingApi.endAdaptivePlan(planId).doOnError { error ->
            logE(this, "server adaptive plan end error", error)
            adaptiveWorkoutPlanSettings.doesAdaptivePlanNeedEndPlanPush = true
        }
                .doAfterSuccess { notification -> adaptiveWorkoutPlanSettings.doesAdaptivePlanNeedEndPlanPush = false }
                .ignoreElement()
                .doOnSubscribe { TrainingModule.calendarSyncClearObservable.onNext(Unit) }
                .subscribeOn(Schedulers.io())
        // mergeArrayDelayError runs the server call and the local deletion together and reports an
        // error only after both have finished. So local data is removed even when the server
        // rejects the call, and the push flag stays set for a later retry. The local branch
        // signals calendarSyncClearObservable again when its table deletion is reached.
        return Completable.mergeArrayDelayError(completable, deleteAllLocalAdaptiveWorkoutData())
    }

    /**
     * Store the TripUuid in the AdaptiveWorkout Database Entry.
     */
    override fun persistTripUUIDForWorkout(adaptiveWorkout: AdaptiveWorkout) {
        // Runs synchronously. It writes the values that getAdaptiveContentValues builds from the
        // in-memory workout, not only the trip uuid. The fresh update_time makes
        // pushRecentlyUpdatedWorkouts treat the row as changed.
        val cv = adaptiveWorkout.getAdaptiveContentValues(adaptiveWorkout.id)
        cv.put("update_time", Date().time)

        val where =  arrayOf(adaptiveWorkout.workoutUuid.toString())
        // Rows are matched on adaptive_uuid. An unknown uuid updates nothing and raises no error.
        db.update("adaptive_workouts", cv, "adaptive_uuid = ?", where)
    }

    /**
     * Store the TripUuid in the AdaptiveWorkout Database Entry.
     */
    override fun persistTripUUIDForWorkoutAsync(adaptiveWorkout: AdaptiveWorkout): Completable {
        // Runs the same synchronous write when subscribed, on the io scheduler.
        // persistTripUUIDForWorkoutRx differs only in running on the subscribing thread.
        return Completable.fromAction {
            persistTripUUIDForWorkout(adaptiveWorkout)
        }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the trip uuid of the input adaptive workout in its database entry.
     * @param adaptiveWorkout the adaptive workout we need to associate with our input trip.
     * @return a [Completable] that completes once the entry is updated.
     */
    override fun persistTripUUIDForWorkoutRx(adaptiveWorkout: AdaptiveWorkout): Completable =
        Completable.fromAction { persistTripUUIDForWorkout(adaptiveWorkout) }

    /**
     * Executes server adaptive workout updates for workouts where the scheduled date or time have
     * been modified by calling updateWorkoutDate on the API.
     * The "update time" column in this database table is updated whenever the scheduled date, time
     * or trip uuid column are updated/set.
     * On error, needsAdaptivePlanPush is set.
     * @return a completable that will complete once each workout's modified date has been sent
     */
    override fun pushRecentlyUpdatedWorkouts(): Completable {
        // The plan id and lastSyncTime are read at call time, and pushStartTime is taken before
        // the query. For example, with lastSyncTime 1000 and a push starting at 5000, every plan
        // row with update_time 1000 or later is sent. On success lastSyncTime becomes 5000, so a
        // row edited at 5200 while the push ran still matches the next push.
        val planId = adaptiveWorkoutPlanSettings.adaptivePlanId
        when {
            planId.isNullOrEmpty() -> return Completable.error(IllegalStateException("no plan id found"))
            else -> {
                val lastSyncTime = adaptiveWorkoutPlanSettings.lastSyncTime
                val pushStartTime = Date().time
                val completable = Observable.create { emitter: ObservableEmitter<Pair<String, Date>> ->
                    val query = "plan_id = ? AND update_time >= ?"
                    // The >= comparison is inclusive, so a row stamped in the same millisecond as
                    // the last sync is sent again rather than skipped.
                    val queryArgs = arrayOf(planId, lastSyncTime.toString())
                    val columns = arrayOf("adaptive_uuid", "scheduled_date")

                    // Only the UUID and the scheduled date are read; each row becomes a (uuid,
                    // date) pair that is sent formatted with adaptiveWorkoutUtils.dateFormat.
                    db.query("adaptive_workouts",
                            columns,
                            query,
                            queryArgs,
                            null,
                            null,
                            null,
                            null).use { cursor ->

                        val workoutIdColumnIdx = cursor.getColumnIndexOrThrow("adaptive_uuid")
                        val scheduledDateColumnIdx = cursor.getColumnIndexOrThrow("scheduled_date")
                        while (cursor.moveToNext()) {
                            val workoutUuid = cursor.getString(workoutIdColumnIdx)
                            val scheduledDate = Date(cursor.getLong(scheduledDateColumnIdx))
                            val pair = Pair.create(workoutUuid, scheduledDate)
                            emitter.onNext(pair)
                        }
                    }
                    // This onComplete ends the local query, so the calendar sync signal in the
                    // doOnComplete below fires once the rows are read, before the server requests
                    // have finished.
                    emitter.onComplete()
                }
                        .doOnComplete {
                            // Whether or not things have been pushed to server, we'll need to sync up the calendar sync
                            TrainingModule.calendarSyncObservable.onNext(Unit)
                        }
                        .subscribeOn(Schedulers.io())
                        .flatMapSingle { pair ->
                            trainingApi.updateWorkoutDate(
								pair.first as String,
								adaptiveWorkoutUtils.dateFormat
								.format(pair.second as Date))
                                    .flatMap(WebServiceUtil.webResultValidationSingle())
                        }
                        .ignoreElements()
                        .doOnComplete {
                            // Reached only after every date update succeeded and passed
                            // WebServiceUtil.webResultValidationSingle. Only then is the push flag
                            // cleared and the sync point moved to pushStartTime.
                            adaptiveWorkoutPlanSettings.needsAdaptivePlanPush = false
                            adaptiveWorkoutPlanSettings.lastSyncTime  = pushStartTime
                        }

                // Any failure, whether in the query or in a single request, sets
                // needsAdaptivePlanPush and leaves lastSyncTime unchanged. The next push then
                // resends the whole set from the old sync point, including dates the server
                // already accepted.
                return completable
                        .doOnError { err ->
                            adaptiveWorkoutPlanSettings.needsAdaptivePlanPush = true
                            logE(this, "Unable to push modified adaptive workouts", err)
                        }
            }
        }
    }

    /**
     * Writes the plan, its phases and every workout inside one transaction, so an exception in any
     * step ends the transaction unmarked and rolls back the rows written through db. Each
     * workout's base workout is saved before its adaptive row.
     */
    override fun saveAdaptivePlan(plan: AdaptivePlan): Completable {
        return Completable.fromAction {
            val planValues = plan.contentValues
            db.beginTransactionNonExclusive()
            try {
                db.insert("adaptive_plan", null, planValues)
                for (phase in plan.phases) {
                    val phaseValues = phase.contentValues
                    db.insert("adaptive_workout_phases", null, phaseValues)
                }
                val currentTimeMillis = Date().time
                // current time given directly to the method to ensure all adaptive workout entries updated at same time.
                for (phase in plan.phases) {
                    for (workout in phase.workouts) {
                        saveAdaptiveWorkout(workout, currentTimeMillis)
                    }
                }

                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            // lastSyncTime is read after the transaction, so it is never earlier than the
            // update_time given to the saved rows. pushRecentlyUpdatedWorkouts therefore does not
            // resend them unless both fall in the same millisecond. This line is reached only when
            // the transaction body did not throw.
            adaptiveWorkoutPlanSettings.lastSyncTime = Date().time
        }.doOnComplete {
            // calendarSyncObservable is signalled only after the whole save has succeeded.
            TrainingModule.calendarSyncObservable.onNext(Unit)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Change the date for a specific workout and save it to the db.
     *
     * @return [Completable] that emits no data.
     */
    override fun setScheduledDateForWorkout(workout: AdaptiveWorkout): Completable {
        // defer delays the update until subscription on the io scheduler and turns the row count
        // into the result. Exactly one updated row completes. A count of 0, from an unknown uuid,
        // or of more than one gives an IllegalStateException.
        return Completable.defer(Callable<CompletableSource> {
            // Starts from all of the workout's values and then overrides the date, update_time and
            // time flag. time_is_set is stored as 1 or 0, and the new update_time queues the
            // change for pushRecentlyUpdatedWorkouts.
            val cv = workout.getAdaptiveContentValues(workout.id)
            cv.put("scheduled_date", workout.dateScheduled.time)
            cv.put("update_time", Date().time)
            cv.put("time_is_set", if (workout.isTimeSet) 1 else 0)

            val uuid = workout.workoutUuid
            val update = db.update("adaptive_workouts", cv, "adaptive_uuid = ?", arrayOf(uuid.toString()))
            return@Callable  when {
                update != 1 -> Completable.error(IllegalStateException("database update yielded $update updates, but should only be one"))
                else -> Completable.complete()
            }
        })
                .doOnComplete {
                    // The calendar sync is signalled only when exactly one row changed.
                    TrainingModule.calendarSyncObservable.onNext(Unit)
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Call to remove associated tripUuid for given workout.
     */
    override fun setTripUuidToNullForWorkout(workout: Workout) {
        // clear and update trip uuid
        val cv = ContentValues()
        // Runs synchronously and changes only trip_uuid and update_time. Every adaptive row whose
        // base_workout_id equals this workout's id is cleared, and the new update_time marks those
        // rows for the next push.
        cv.putNull("trip_uuid")
        cv.put("update_time", Date().time)
        val where = arrayOf(workout.id.toString())
        db.update("adaptive_workouts", cv, "base_workout_id = ?", where)
    }

    /**
     * Uses WorkoutUtils.passesWorkoutCompletionThreshold with the workout's repetitions and
     * intervals to decide whether the trip counts for this workout. On failure it resets the
     * trip's session id to -1, drops its workout and clears the workout's trip uuid. These changes
     * are in memory only and do not reach the adaptive tables here. On success it records the
     * completed workout's UUID in the rx settings and clears the selected workout.
     */
    override fun verifyWorkoutAndTripAssociation(workout: AdaptiveWorkout, trip: Trip) {
        val interval = workout.intervalList
        val repetition = workout.repetition.repetitions

        val pass = WorkoutUtils.passesWorkoutCompletionThreshold(trip, repetition, interval)
        // If the threshold was not met, disassociate trip from workout.
        if (!pass) {
            trip.trainingSessionId = -1
            trip.workout = null
            workout.setTripUuid(null)
        } else {
            // If the threshold was met, store the completed workout ID
            rxWorkoutPlanSettings.rxWorkoutCompletedWorkoutId = workout.workoutUuid.toString()
            // Once a rx workout has been paired with a completed trip and passed the workout threshold
            // we need to clear the selected workout.
            rxWorkoutPlanSettings.clearSelectedWorkout()
        }
    }

    /**
     * Deferred to subscription; no scheduler is set, so it runs on the subscribing thread.
     */
    override fun verifyWorkoutAndTripAssociationAsync(workout: AdaptiveWorkout, trip: Trip): Completable =
        Completable.fromAction { verifyWorkoutAndTripAssociation(workout, trip) }

    /**
     * Builds one AdaptiveWorkout from the current row of an adaptive_workouts cursor, whose
     * indices must already be set up, together with its base row from trainingworkout found by
     * base_workout_id. Both UUID columns go through UUID.fromString, which throws on a malformed
     * value. The base-row check throws unless the count is exactly one. These exceptions reach
     * each caller's error path.
     */
    private fun buildWorkout(workoutCursor: Cursor): AdaptiveWorkout {
        // Create the AdaptiveWorkout object
        val adaptiveWorkoutUuid = workoutCursor.getString(adaptiveUuidIdx)
        val description = workoutCursor.getString(phaseCodeIdx)
        val summaryTitle = workoutCursor.getString(summaryTitleIdx)
        val summaryDesc = workoutCursor.getString(summaryDescIdx)
        val adaptivePlanId = workoutCursor.getString(planUuidIdx)
        val adaptiveDescriptionCode = workoutCursor.getString(descriptionCodeIdx)
        val tripUuidString = workoutCursor.getString(tripUuidIdx)
        val hasSetTime = workoutCursor.getInt(timeSetIdx) > 0

        val scheduledTimeMillis = workoutCursor.getLong(dateIdx)
        val scheduledTime = Date(scheduledTimeMillis)
        val baseWorkoutId = workoutCursor.getInt(baseWorkoutIdIdx).toLong()

        // Get the Workout object for the AdaptiveWorkout
        val projection = arrayOf(
                "_id",
                "intervals",
                "alternative_intervals",
                "repetitions",
                "warmupInterval",
                "alternative_warmupInterval",
                "coolDownInterval",
                "alternative_coolDownInterval"
        )

        val workoutIdFilter = "_id = ?"
        val idFilterArgs = arrayOf(baseWorkoutId.toString())

        // The lambda parameter shadows the method's cursor argument, so from here on workoutCursor
        // means the trainingworkout cursor. All adaptive columns are read before this point.
        db.query("trainingworkout",
                projection,
                workoutIdFilter,
                idFilterArgs,
                null,
                null,
                null).use { workoutCursor ->
            val workoutCount = workoutCursor.count

            // Zero rows means the base workout is gone, and more than one means its id is not
            // unique. Either way the build fails.
            if (workoutCount != 1) {
                throw IllegalStateException("Each AdaptiveWorkout must have exactly one base Workout entry in the trainingworkout table, but found $workoutCount entries.")
            }

            var intervalIdx = workoutCursor.getColumnIndexOrThrow("intervals")
            val alternativeIntervalsIdx = workoutCursor.getColumnIndexOrThrow("alternative_intervals")
            val repetitionsIdx = workoutCursor.getColumnIndexOrThrow("repetitions")
            val warmupIdx = workoutCursor.getColumnIndexOrThrow("warmupInterval")
            val alternativeWarmupIdx = workoutCursor.getColumnIndexOrThrow("alternative_warmupInterval")
            val cooldownIdx = workoutCursor.getColumnIndexOrThrow("coolDownInterval")
            val cooldownAlternateIdx = workoutCursor.getColumnIndexOrThrow("alternative_coolDownInterval")

            // The count check above ensures this moves onto the only row.
            workoutCursor.moveToFirst()

            val intervals = workoutCursor.getString(intervalIdx)
            val alternativeIntervals = workoutCursor.getString(alternativeIntervalsIdx)
            val repetitions = workoutCursor.getInt(repetitionsIdx)
            val warmup = workoutCursor.getString(warmupIdx)
            val alternativeWarmup = workoutCursor.getString(alternativeWarmupIdx)
            val cooldown = workoutCursor.getString(cooldownIdx)
            val alternativeCooldown = workoutCursor.getString(cooldownAlternateIdx)

            val adaptiveWorkout = AdaptiveWorkout(
                    UUID.fromString(adaptiveWorkoutUuid),
                    adaptivePlanId,
                    description,
                    summaryTitle,
                    summaryDesc,
                    scheduledTime,
                    repetitions,
                    intervals,
                    alternativeIntervals,
                    baseWorkoutId,
                    hasSetTime,
                    warmup,
                    alternativeWarmup,
                    cooldown,
                    alternativeCooldown,
                    adaptiveDescriptionCode
            )

            // A null trip_uuid leaves the workout without a trip.
            if (tripUuidString != null) {
                adaptiveWorkout.setTripUuid(UUID.fromString(tripUuidString))
            }

            return adaptiveWorkout
        }
    }

    /**
     * @return An Adaptive workout built from a base workout ID.
     */
    private fun getAdaptiveWorkoutWithWorkoutId(baseWorkoutId: Long): Optional<AdaptiveWorkout> {
        // Runs inside the caller's transaction. Only the first row with this base id is built, and
        // no match gives Optional.absent.
        val selection = "base_workout_id = ?"
        val selectionArgs = arrayOf(baseWorkoutId.toString())
        var workoutOptional: Optional<AdaptiveWorkout> = Optional.absent()
        db.query("adaptive_workouts", null, selection, selectionArgs, null, null, null).use { cursor ->
            setupAdaptiveWorkoutIndices(cursor)
            if (cursor.moveToNext()) {
                val workout = buildWorkout(cursor)
                workoutOptional = Optional.of(workout)
            }
        }
        return workoutOptional
    }

    /**
     * Loads every adaptive workout of every plan, in table order. The result is all or nothing,
     * since any failing build throws out of the loop.
     */
    private fun getAllWorkouts(): List<AdaptiveWorkout> {
        val workouts = mutableListOf<AdaptiveWorkout>()
        db.query("adaptive_workouts", null, null, null, null, null, null).use { cursor ->
            setupAdaptiveWorkoutIndices(cursor)
            while (cursor.moveToNext()) {
                val workout = buildWorkout(cursor)
                workouts.add(workout)
            }
        }
        return workouts
    }

    /**
     * Sorts the plan's workouts by scheduled_date and keeps one row, ascending for the first and
     * descending for the last, then zeroes the time on a Calendar in the system locale from
     * localeProvider. With workouts on the 3rd and the 20th, isFirst gives the 3rd and otherwise
     * the 20th. A missing plan id makes Kotlin's error throw IllegalStateException, which
     * fromCallable delivers as the Single's error.
     */
    private fun getFirstOrLastWorkoutDate(isFirst: Boolean): Single<Calendar> {
        return Single.fromCallable {
            val calendar = Calendar.getInstance(localeProvider.systemLocale)
            val planId = adaptiveWorkoutPlanSettings.adaptivePlanId
            when {
                TextUtils.isEmpty(planId) -> error("no plan id found")
                else -> {
                    val sorting = "scheduled_date" + if (isFirst) " ASC" else " DESC"
                    val projection = arrayOf("scheduled_date")
                    val selectionArgs = arrayOf(planId)
                    val selection = "plan_id = ?"
                    db.query("adaptive_workouts", projection, selection, selectionArgs, null, null, sorting, "1").use { cursor ->
                        cursor.moveToFirst()
                        val dateIndex = cursor.getColumnIndexOrThrow("scheduled_date")
                        val workoutTime = cursor.getLong(dateIndex)
                        calendar.timeInMillis = workoutTime
                        DateTimeUtils.setTimeZero(calendar)
                    }
                }
            }

            return@fromCallable calendar
        }
    }

    /**
     * A base id of -1 asks the WorkoutsPersistor for a new workout instead of loading one. Any
     * other id is loaded by id, and the result may be null.
     */
    private fun getOrCreateBaseWorkout(baseWorkoutId: Long): Workout? {
        return when {
            baseWorkoutId.toInt() == -1 -> workoutsPersistor.createNewWorkout(false)
            else -> workoutsPersistor.getWorkoutById(baseWorkoutId)
        }
    }

    /**
     * Resolves the base workout in two steps. It first uses the base id of the stored row that has
     * the same adaptive_uuid, then falls back to the workout's own id. It then copies every
     * non-null serialized warmup, cooldown and alternative field onto the base workout; null
     * fields keep the base values. It also reruns setupAdaptiveWorkoutIndices, which replaces the
     * shared indices.
     */
    private fun extractBaseWorkout(adaptiveWorkout: AdaptiveWorkout): Workout? {
        val selection = "adaptive_uuid = ?"
        val selectionArgs = arrayOf(adaptiveWorkout.workoutUuid.toString())
        var baseWorkout = db.query("adaptive_workouts", null, selection, selectionArgs, null, null, null).use {
            val baseWorkoutId: Long

            // Resolves the column indices of the adaptive workouts cursor.
            setupAdaptiveWorkoutIndices(it)

            when {
                it.moveToNext() -> {
                    baseWorkoutId = it.getLong(baseWorkoutIdIdx)
                    getOrCreateBaseWorkout(baseWorkoutId)
                }
                else -> null
            }
        }
        // Also reached when a stored row exists but its base id loads nothing. adaptiveWorkout.id
        // then gets a second try, and -1 creates a new workout.
        if (baseWorkout == null) {
            baseWorkout = getOrCreateBaseWorkout(adaptiveWorkout.id)
        }
        adaptiveWorkout.serializedAlternativeIntervals?.also { baseWorkout?.serializedAlternativeIntervals = it }
        adaptiveWorkout.serializedWarmup?.also { baseWorkout?.serializedWarmup = it }
        adaptiveWorkout.serializedCooldown?.also { baseWorkout?.serializedCooldown = it }
        adaptiveWorkout.serializedAlternativeWarmup?.also { baseWorkout?.serializedAlternativeWarmup = it }
        adaptiveWorkout.serializedAlternativeCooldown?.also { baseWorkout?.serializedAlternativeCooldown = it }

        return baseWorkout
    }

    /**
     * Each phase row collects the workouts whose phaseCode equals its phase_code, checking every
     * workout for every phase. For example, phases A and B with workouts coded A, A and B give
     * groups of two and one. A workout whose code matches no phase row is in no phase. The
     * distance comes from AdaptivePlanPhase.getTotalDistance over the group.
     */
    private fun getPhases(planId: String, workouts: List<AdaptiveWorkout>): List<AdaptivePlanPhase> {

        val planPhases = mutableListOf<AdaptivePlanPhase>()

        val selection = "plan_id = ?"
        val args = arrayOf(planId)
        db.query("adaptive_workout_phases", null, selection, args, null, null, null).use { cursor ->

            val phaseNameInd = cursor.getColumnIndexOrThrow("phase_name")
            val phaseCodeInd = cursor.getColumnIndexOrThrow("phase_code")
            val descInd = cursor.getColumnIndexOrThrow("phase_description")

            while (cursor.moveToNext()) {
                val name = cursor.getString(phaseNameInd)
                val code = cursor.getString(phaseCodeInd)
                val desc = cursor.getString(descInd)
                val workoutGroup = mutableListOf<AdaptiveWorkout>()

                workouts.forEach { workout ->
                    if (code == workout.phaseCode)
                        workoutGroup.add(workout)
                }
                val distance = AdaptivePlanPhase.getTotalDistance(workoutGroup)
                planPhases.add(AdaptivePlanPhase(name, code, planId, desc, workoutGroup, distance))
            }
        }
        return planPhases
    }

    /**
     * Requires a plan row for planId, because the result of moveToFirst is not checked. user_id is
     * stored as text and parsed with toLong, so a non-numeric value throws NumberFormatException
     * and aborts getAdaptivePlan.
     */
    private fun getPlan(planId: String, phases: List<AdaptivePlanPhase>, workouts: List<AdaptiveWorkout>): AdaptivePlan {
        var plan: AdaptivePlan
        val now = Date()

        val selection = "plan_id = ?"
        val args = arrayOf(planId)
        db.query("adaptive_plan", null, selection, args, null, null, null).use { cursor ->

            val userIdInd = cursor.getColumnIndexOrThrow("user_id")
            val distanceInd = cursor.getColumnIndexOrThrow("race_distance")
            val timeInd = cursor.getColumnIndexOrThrow("race_time_ms")
            val startDateInd = cursor.getColumnIndexOrThrow("start_date")

            cursor.moveToFirst()

            val userId = cursor.getString(userIdInd).toLong()
            val distance = cursor.getString(distanceInd)
            val time = cursor.getInt(timeInd).toLong()

            // Falls back to the current date if the stored start date can't be parsed.
            var assistantPlanCreationDate = now
            try {
                assistantPlanCreationDate = AdaptivePlanTable.DATE_FORMAT.parse(cursor.getString(startDateInd))
            } catch (e: ParseException) {
                logE(this, "Error parsing plan start date", e)
            }

            plan = AdaptivePlan(planId, userId, distance, time, workouts, phases).apply {
                startDate = assistantPlanCreationDate
            }
        }

        return plan
    }

    /**
     * The argument is matched against plan_id, so callers pass the plan UUID. Rows come back in
     * table order.
     */
    private fun getWorkouts(planPhaseId: String): List<AdaptiveWorkout> {
        return mutableListOf<AdaptiveWorkout>().apply {
            val workoutSelection = "plan_id = ?"
            val selectionArgs = arrayOf(planPhaseId)

            db.query("adaptive_workouts", null, workoutSelection, selectionArgs, null, null, null).use { cursor ->
                setupAdaptiveWorkoutIndices(cursor)

                while (cursor.moveToNext()) {
                    add(buildWorkout(cursor))
                }
            }
        }
    }

    /**
     * The base workout is saved first so that its id exists before the adaptive row is written
     * with it. When no base workout can be found or created, the adaptive row is skipped without
     * an error. CONFLICT_REPLACE replaces a row that conflicts on a unique constraint instead of
     * failing the insert.
     */
    private fun saveAdaptiveWorkout(adaptiveWorkout: AdaptiveWorkout, updateTimeMillis: Long) {

        storeAdaptiveWorkoutPropsInBaseWorkout(adaptiveWorkout)?.also {
            val cv = adaptiveWorkout.getAdaptiveContentValues(it.id)
            cv.put("update_time", updateTimeMillis)
            db.insertWithOnConflict("adaptive_workouts", null, cv, CONFLICT_REPLACE)
        }
    }

    /**
     * Resolves all ten column positions by name and throws if the cursor lacks any of them. Only
     * cursors that carry every adaptive_workouts column, such as SELECT workout.* or a null
     * projection, can be passed.
     */
    private fun setupAdaptiveWorkoutIndices(workoutsCursor: Cursor) {
        adaptiveUuidIdx = workoutsCursor.getColumnIndexOrThrow("adaptive_uuid")
        baseWorkoutIdIdx = workoutsCursor.getColumnIndexOrThrow("base_workout_id")
        phaseCodeIdx = workoutsCursor.getColumnIndexOrThrow("phase_code")
        dateIdx = workoutsCursor.getColumnIndexOrThrow("scheduled_date")
        summaryDescIdx = workoutsCursor.getColumnIndexOrThrow("summary_description")
        planUuidIdx = workoutsCursor.getColumnIndexOrThrow("plan_id")
        summaryTitleIdx = workoutsCursor.getColumnIndexOrThrow("summary_title")
        timeSetIdx = workoutsCursor.getColumnIndexOrThrow("time_is_set")
        descriptionCodeIdx = workoutsCursor.getColumnIndexOrThrow("description_code")
        tripUuidIdx = workoutsCursor.getColumnIndexOrThrow("trip_uuid")
    }

    /**
     * Copies the repetition, serialized options, intervals, warmup and cooldown from the adaptive
     * workout onto its base workout and saves it through the WorkoutsPersistor. Returns that
     * workout, whose id becomes base_workout_id. Returns null when extractBaseWorkout finds none,
     * and then nothing is saved.
     */
    private fun storeAdaptiveWorkoutPropsInBaseWorkout(adaptiveWorkout: AdaptiveWorkout): Workout? {
        return extractBaseWorkout(adaptiveWorkout)?.let { workout ->
            workout.repetition = adaptiveWorkout.repetition
            workout.addSerializedIntervals(adaptiveWorkout.serializeOptions())
            workout.addSerializedIntervals(adaptiveWorkout.serializeIntervals())
            workout.addWarmupInterval(adaptiveWorkout.warmup)
            workout.addCoolDownInterval(adaptiveWorkout.coolDown)
            workoutsPersistor.saveWorkout(workout)
            workout
        }
    }

    companion object {

        /**
         * Wires the persistor from module singletons and preference factories. The locale provider
         * is given the application context; the other factories get the context as passed.
         */
        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutsPersistor {
            val database = TrainingModule.dependenciesProvider.database
            val workoutsPersistor = TripsModule.getWorkoutsPersistor()
            return AdaptiveWorkoutsPersistorImpl(
                    db = database,
                    workoutsPersistor = workoutsPersistor,
                    adaptiveWorkoutPlanSettings = PreferencesModule.adaptiveWorkoutPlanSettings(context = context),
                    rxWorkoutPlanSettings = PreferencesModule.rxWorkoutSettings(context = context),
                    trainingApi = TrainingApiFactory.getTrainingApi(context),
                    adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(context),
                    localeProvider = LocaleFactory.provider(context.applicationContext))
        }
    }
}
