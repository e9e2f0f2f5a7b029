/*
 * Stores and reads adaptive training plans in SQLite and keeps them in step with the server. A
 * saved plan becomes one adaptive_plan row, one adaptive_workout_phases row per phase and one
 * adaptive_workouts row per workout, and each workout row points to a base row in the general
 * workout store that holds its repetitions, intervals, warmup and cooldown. Reads reverse this:
 * getWorkouts builds each workout from its own row plus its base row, getPhases groups those
 * workouts by phase code, and getPlan wraps both. Each insert or update of an adaptive_workouts
 * row stamps update_time, which pushRecentlyUpdatedWorkouts compares with the last sync time to
 * send changed dates to the server.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.persistence

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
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
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * Implements AdaptiveWorkoutsPersistor over one SQLDatabase, delegating base workout storage to
 * WorkoutsPersistor and plan bookkeeping to preferences and user settings; the current plan id is
 * read from user settings under the same key in every method that needs it.
 */
class AdaptiveWorkoutsPersistorManager(
    private val db: SQLDatabase,
    private val workoutsPersistor: WorkoutsPersistor,
    private val preferenceManager: RKPreferenceManager,
    private val userSettings: UserSettings,
    private val rxWorkoutSettings: RxWorkoutSettings,
    private val context: Context,
    private val trainingApi: TrainingApi,
    private val adaptiveWorkoutUtils: IAdaptiveWorkoutUtils
) : AdaptiveWorkoutsPersistor {

    /**
     * Column positions in an adaptive_workouts cursor, shared by all methods.
     * setupAdaptiveWorkoutIndices must run on a cursor before buildWorkout or extractBaseWorkout
     * read from it, and the values always describe the cursor that was set up most recently.
     */
    private var adaptiveUuidIdx: Int = 0
    private var planUuidIdx: Int = 0
    private var baseWorkoutIdIdx: Int = 0
    private var tripUuidIdx: Int = 0
    private var phaseCodeIdx: Int = 0
    private var dateIdx: Int = 0
    private var descriptionIdx: Int = 0
    private var titleIdx: Int = 0
    private var descriptionCodeIdx: Int = 0
    private var timeSetIdx: Int = 0

    /**
     * Turns the current row of an adaptive_workouts cursor into an AdaptiveWorkout, then runs a
     * second query for the base workout row to fill in repetitions, intervals, warmup and
     * cooldown, which the adaptive row does not hold.
     */
    private fun buildWorkout(cursor: Cursor) : AdaptiveWorkout {
        val adaptiveUuid = cursor.getString(adaptiveUuidIdx)
        val phaseCode = cursor.getString(phaseCodeIdx)
        val title = cursor.getString(titleIdx)
        val description = cursor.getString(descriptionIdx)
        val planUuid = cursor.getString(planUuidIdx)
        val descCode = cursor.getString(descriptionCodeIdx)
        val tripUuid = cursor.getString(tripUuidIdx)
        // Stored as an integer flag, so any positive value counts as set and zero or negative as
        // not set.
        val isTimeSet = cursor.getInt(timeSetIdx) > 0

        // scheduled_date holds epoch milliseconds, the same form that getWorkoutsBetween and
        // getTodaysFirstIncompleteAdaptiveWorkout compare against.
        val dateScheduled = Date(cursor.getLong(dateIdx))

        val baseWorkoutId = cursor.getInt(baseWorkoutIdIdx)

        var intervals : String
        var alternativeIntervals : String?
        var reps : Int
        var warmup : String
        var alternativeWarmup : String?
        var cooldown : String
        var alternativeCooldown : String?

        // the base workout is just to get the basic updateable properties
        db.query(
            "trainingworkout",
            arrayOf("_id", "intervals", "alternative_intervals", "repetitions", "warmupInterval", "alternative_warmupInterval", "coolDownInterval", "alternative_coolDownInterval"),
            "_id = ?",
            arrayOf(baseWorkoutId.toString()),
            null,
            null,
            null
        ).use {
            // Zero rows means the adaptive row points to a missing base workout; more than one
            // would make the copied values ambiguous. Either case aborts the whole read, and
            // callers inside a transaction end it without marking it successful.
            if (it.count != 1) {
                throw IllegalStateException("Each AdaptiveWorkout must have exactly one base Workout entry in the trainingworkout table, but found " + it.count + " entries.")
            }

            val intervalIdx = it.getColumnIndexOrThrow("intervals")
            val alternativeIntervalIdx = it.getColumnIndexOrThrow("alternative_intervals")
            val repsIdx = it.getColumnIndexOrThrow("repetitions")
            val warmupIdx = it.getColumnIndexOrThrow("warmupInterval")
            val alternativeWarmupIdx = it.getColumnIndexOrThrow("alternative_warmupInterval")
            val cooldownIdx = it.getColumnIndexOrThrow("coolDownInterval")
            val alternativeCooldownIdx = it.getColumnIndexOrThrow("alternative_coolDownInterval")

            // should only be 1 row in the cursor
            it.moveToFirst()
            intervals = it.getString(intervalIdx)
            alternativeIntervals = it.getString(alternativeIntervalIdx)
            reps = it.getInt(repsIdx)
            warmup = it.getString(warmupIdx)
            alternativeWarmup = it.getString(alternativeWarmupIdx)
            cooldown = it.getString(cooldownIdx)
            alternativeCooldown = it.getString(alternativeCooldownIdx)
        }

        // UUID.fromString throws IllegalArgumentException if adaptive_uuid is not a well-formed
        // UUID, so a malformed row fails the whole read.
        return AdaptiveWorkout(
            UUID.fromString(adaptiveUuid),
            planUuid,
            phaseCode,
            title,
            description,
            dateScheduled,
            reps,
            intervals,
            alternativeIntervals,
            baseWorkoutId.toLong(),
            isTimeSet,
            warmup,
            alternativeWarmup,
            cooldown,
            alternativeCooldown,
            descCode).apply {
                // A null trip_uuid leaves the workout's tripUuid at whatever the constructor gives
                // it, meaning no trip is linked yet.
                if (tripUuid != null) {
                    this.tripUuid = UUID.fromString(tripUuid)
                }
        }
    }

    /**
     * Finds the base workout to write an adaptive workout into: first the base id already stored
     * for this adaptive uuid, otherwise the workout's own id, where -1 makes
     * getOrCreateBaseWorkout create a fresh one. Then copies each non-null serialized field onto
     * it, so null fields keep the base workout's current values.
     */
    private fun extractBaseWorkout(adaptiveWorkout: AdaptiveWorkout): Workout? {
        var workout: Workout? = null

        db.query(
            "adaptive_workouts",
            null,
            "adaptive_uuid = ?",
            arrayOf(adaptiveWorkout.workoutUuid.toString()),
            null,
            null,
            null
        ).use {
            // Overwrites the shared index fields, so this call must not interleave with another
            // method that is reading a different adaptive_workouts cursor.
            setupAdaptiveWorkoutIndices(it)
            if (it.moveToNext()) {
                val baseID = it.getLong(baseWorkoutIdIdx)
                workout = getOrCreateBaseWorkout(baseID)
            }
        }

        // Reached when no adaptive row exists yet for this uuid, as on a first save, or when the
        // stored base id no longer resolves.
        if (workout == null) {
            workout = getOrCreateBaseWorkout(adaptiveWorkout.id)
        }

        val intervals = adaptiveWorkout.serializedAlternativeIntervals
        if (intervals != null && workout != null) {
            workout!!.serializedAlternativeIntervals = intervals
        }

        val warmup = adaptiveWorkout.serializedWarmup
        if (warmup != null && workout != null) {
            workout!!.serializedWarmup = warmup
        }

        val cooldown = adaptiveWorkout.serializedCooldown
        if (cooldown != null && workout != null) {
            workout!!.serializedCooldown = cooldown
        }

        val altWarmup = adaptiveWorkout.serializedAlternativeWarmup
        if (altWarmup != null && workout != null) {
            workout!!.serializedAlternativeWarmup = altWarmup
        }

        val altCooldown = adaptiveWorkout.serializedAlternativeCooldown
        if (altCooldown != null && workout != null) {
            workout!!.serializedAlternativeCooldown = altCooldown
        }

        return workout
    }

    /**
     * Emits the base workout id of each adaptive workout that no trip has recorded as its training
     * workout, so completed workouts' base rows are left out. Runs on the io scheduler and
     * completes after the last row.
     */
    private fun getAdaptiveWorkoutBaseIds() : Observable<Long> {
        return Observable.create<Long> { baseIdEmitter ->
            db.rawQuery(
                "Select adaptive_workouts.base_workout_id from adaptive_workouts where adaptive_workouts.base_workout_id NOT IN (select training_workout_id from trips)",
                null).use {

                val baseWorkoutIdIdx = it.getColumnIndexOrThrow("base_workout_id")

                while (it.moveToNext()) {
                    baseIdEmitter.onNext(it.getLong(baseWorkoutIdIdx))
                }

                baseIdEmitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Looks up one adaptive workout by the id of its base workout; if several rows share that base
     * id only the first returned is built.
     */
    private fun getAdaptiveWorkoutWithWorkoutId(baseWorkoutId: Long) : Optional<AdaptiveWorkout> {
        var adaptiveWorkout = Optional.absent<AdaptiveWorkout>()

        db.query(
            "adaptive_workouts",
            null,
            "base_workout_id = ?",
            arrayOf(baseWorkoutId.toString()),
            null,
            null,
            null
        ).apply { setupAdaptiveWorkoutIndices(this) }.use {
            if (it.moveToNext()) {
                adaptiveWorkout = Optional.of(buildWorkout(it))
            }
        }

        return adaptiveWorkout
    }

    /**
     * Returns midnight of the first or last scheduled day of the current plan, reading just one
     * row with LIMIT 1 and the sort direction chosen by the flag. For example, a plan whose
     * workouts run from a morning in March to an evening in June gives March at 00:00 for true and
     * June at 00:00 for false.
     */
    private fun getFirstOrLastWorkoutDate(first: Boolean): Single<Calendar> {
        return Single.fromCallable<Calendar> {
            val calendar = Calendar.getInstance(LocaleFactory.provider(context).systemLocale)

            // Check plan id
            val adaptivePlanId = userSettings.getString(
                "_adaptive-plan-id_",
                ""
            )

            // Without a plan id the query could not select a plan, so the Single fails instead.
            if (TextUtils.isEmpty(adaptivePlanId)) {
                throw IllegalStateException("no plan id found")
            }

            val orderBy = "scheduled_date" +
                if (first) " ASC"
                else " DESC"

            db.query(
                "adaptive_workouts",
                arrayOf("scheduled_date"),
                "plan_id = ?",
                arrayOf(adaptivePlanId),
                null,
                null,
                orderBy,
                "1"
            ).use { c: Cursor ->
                c.moveToFirst()

                val dateScheduled =
                    c.getLong(c.getColumnIndexOrThrow("scheduled_date"))
                // The calendar was created with the system locale, so the time-of-day zeroing
                // below follows that calendar's settings.
                calendar.timeInMillis = dateScheduled
                DateTimeUtils.setTimeZero(calendar)

                calendar
            }
        }
    }

    /**
     * The value -1 marks a workout with no base row yet: it creates a new workout, while any other
     * id is looked up. The comparison uses the Int conversion of the id, so for example -1L
     * creates and 42L looks up workout 42.
     */
    private fun getOrCreateBaseWorkout(baseWorkoutId: Long) : Workout? {
        val workout = if (-1 != baseWorkoutId.toInt()) {
            workoutsPersistor.getWorkoutById(baseWorkoutId)
            } else {
                workoutsPersistor.createNewWorkout(false)
            }

        return workout
    }

    /**
     * Builds one phase per adaptive_workout_phases row of the plan, giving each the workouts whose
     * phaseCode equals its code and the total distance computed from them. A workout whose code
     * matches no phase row appears in no phase, and each workout list is scanned once per phase.
     */
    private fun getPhases(planUuid: String, workouts: List<AdaptiveWorkout>) : List<AdaptivePlanPhase> {
        val phases: MutableList<AdaptivePlanPhase> = mutableListOf<AdaptivePlanPhase>()

        db.query(
                "adaptive_workout_phases",
                null,
                "plan_id = ?",
                arrayOf(planUuid),
                null, null, null
        ).use { cursor ->
            val namIdx = cursor.getColumnIndexOrThrow("phase_name")
            val codIdx = cursor.getColumnIndexOrThrow("phase_code")
            val desIdx = cursor.getColumnIndexOrThrow("phase_description")

            var phaseName: String
            var phaseCode: String
            var phaseDescription: String

            while (cursor.moveToNext()) {
                phaseName = cursor.getString(namIdx)
                phaseCode = cursor.getString(codIdx)
                phaseDescription = cursor.getString(desIdx)

                val phaseWorkouts = mutableListOf<AdaptiveWorkout>()
                workouts.forEach {
                    if (phaseCode == it.phaseCode) {
                        phaseWorkouts.add(it)
                    }
                }

                val totalDistance = AdaptivePlanPhase.getTotalDistance(phaseWorkouts)

                phases.add(
                        AdaptivePlanPhase(
                                phaseName,
                                phaseCode,
                                planUuid,
                                phaseDescription,
                                phaseWorkouts,
                                totalDistance
                        )
                )
            }
        }

        return phases
    }

    /**
     * Reads the single adaptive_plan row for the uuid and combines it with the already built
     * workouts and phases.
     */
    private fun getPlan(planUuid: String, phases: List<AdaptivePlanPhase>, workouts: List<AdaptiveWorkout>) : AdaptivePlan {
        // Defaults to the current time, which is kept if the stored start date cannot be parsed.
        val startDate = Date()
        var userId = 0L
        var raceDistance = ""
        var raceTimeMs = 0L

        db.query(
                "adaptive_plan",
                null,
                "plan_id = ?",
                arrayOf(planUuid),
                null, null, null
        ).use { cursor ->
            val uidIdx = cursor.getColumnIndexOrThrow("user_id")
            val rdiIdx = cursor.getColumnIndexOrThrow("race_distance")
            val rtiIdx = cursor.getColumnIndexOrThrow("race_time_ms")
            val dateIdx = cursor.getColumnIndexOrThrow("start_date")

            cursor.moveToFirst()

            // user_id is read as text and converted, so a non-numeric value throws
            // NumberFormatException.
            userId = cursor.getString(uidIdx).toLong()
            raceDistance = cursor.getString(rdiIdx)
            // Read as an Int and then widened, so the stored value must fit in 32 bits to come
            // back unchanged.
            raceTimeMs = cursor.getInt(rtiIdx).toLong()

            try {
                // Replaces the default start date only when parsing succeeds; a ParseException is
                // logged and the current time stays.
                startDate.time = AdaptivePlanTable.DATE_FORMAT.parse(cursor.getString(dateIdx))!!.time
            } catch (e: ParseException) {
                logE(this@AdaptiveWorkoutsPersistorManager, "Error parsing plan start date", e)
            }
        }

        return AdaptivePlan(
                planUuid,
                userId,
                raceDistance,
                raceTimeMs,
                workouts,
                phases,
                startDate
        )
    }

    /**
     * Builds every adaptive workout of the plan in cursor order, each with its own base workout
     * query through buildWorkout.
     */
    private fun getWorkouts(planUuid: String) : MutableList<AdaptiveWorkout> {
        val workouts = mutableListOf<AdaptiveWorkout>()

        db.query(
                "adaptive_workouts",
                null,
                "plan_id = ?",
                arrayOf(planUuid),
                null, null, null
        ).apply { setupAdaptiveWorkoutIndices(this) }.use { cursor ->
            while (cursor.moveToNext()) {
                workouts.add(buildWorkout(cursor))
            }
        }

        return workouts
    }

    /**
     * Writes an adaptive workout's shared properties to its base workout first, because the
     * adaptive row stores that base workout's id. If no base workout could be found or created,
     * nothing is written for this workout.
     */
    private fun saveAdaptiveWorkout(adaptiveWorkout: AdaptiveWorkout, currentTime: Long) {
        val baseWorkout = storeAdaptiveWorkoutPropsInBaseWorkout(adaptiveWorkout)
        if (baseWorkout != null) {
            val workoutCV =
                adaptiveWorkout.getAdaptiveContentValues(baseWorkout.id)
            // All workouts saved in one plan save share this timestamp, so a later push sees them
            // as changed at the same moment.
            workoutCV.put("update_time", currentTime)
            // CONFLICT_REPLACE lets a repeated save overwrite an existing row instead of failing
            // with a constraint error.
            db.insertWithOnConflict(
                "adaptive_workouts", null, workoutCV,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }
    }

    /**
     * Resolves each column name once per cursor; getColumnIndexOrThrow throws if a column is
     * missing, so this also checks that the cursor selected all columns.
     */
    private fun setupAdaptiveWorkoutIndices(workoutsCursor: Cursor) {
        adaptiveUuidIdx =
            workoutsCursor.getColumnIndexOrThrow("adaptive_uuid")
        baseWorkoutIdIdx =
            workoutsCursor.getColumnIndexOrThrow("base_workout_id")
        phaseCodeIdx =
            workoutsCursor.getColumnIndexOrThrow("phase_code")
        dateIdx =
            workoutsCursor.getColumnIndexOrThrow("scheduled_date")
        descriptionIdx =
            workoutsCursor.getColumnIndexOrThrow("summary_description")
        planUuidIdx =
            workoutsCursor.getColumnIndexOrThrow("plan_id")
        titleIdx =
            workoutsCursor.getColumnIndexOrThrow("summary_title")
        timeSetIdx =
            workoutsCursor.getColumnIndexOrThrow("time_is_set")
        descriptionCodeIdx =
            workoutsCursor.getColumnIndexOrThrow("description_code")
        tripUuidIdx =
            workoutsCursor.getColumnIndexOrThrow("trip_uuid")
    }

    /**
     * Copies repetitions, serialized options and intervals, warmup and cooldown from the adaptive
     * workout onto the base workout and saves it, returning that workout so its id can be stored
     * in the adaptive row, or null when none exists.
     */
    private fun storeAdaptiveWorkoutPropsInBaseWorkout(adaptiveWorkout: AdaptiveWorkout): Workout? {
        var baseWorkout = extractBaseWorkout(adaptiveWorkout)

        baseWorkout?.let {
            it.repetition = adaptiveWorkout.repetition
            // Options are added before the intervals, so both end up in the base workout's
            // interval data in this order.
            it.addSerializedIntervals(adaptiveWorkout.serializeOptions())
            it.addSerializedIntervals(adaptiveWorkout.serializeIntervals())
            it.addWarmupInterval(adaptiveWorkout.warmup)
            it.addCoolDownInterval(adaptiveWorkout.coolDown)

            workoutsPersistor.saveWorkout(it)
        }

        return baseWorkout
    }

    /**
     * Deletes local plan data in two parallel branches: database rows, and plan preferences and
     * settings.
     */
    override fun deleteAllLocalAdaptiveWorkoutData() : Completable {
        // Must run before the table is cleared, because the base ids are read from
        // adaptive_workouts; deleting rows first would find no ids and leave the base workouts
        // behind.
        val deletingBaseWorkouts =
            getAdaptiveWorkoutBaseIds().flatMapCompletable { baseID -> workoutsPersistor.deleteWorkoutByID(baseID) }

        val deleteFromDatabase = Completable.fromAction {
            db.delete("adaptive_workouts", null, null)
            db.delete("adaptive_plan", null, null)
            db.delete("adaptive_workout_phases", null, null)
        }.doOnError { t -> logE(this, "database adaptive plan end error", t) }
            .subscribeOn(Schedulers.io())

        // concatArray starts the row deletion only after every base workout deletion has
        // completed.
        val deletingLocalDBRows = Completable.concatArray(deletingBaseWorkouts, deleteFromDatabase)

        val endingLocalMetadata = Completable.fromAction {
            userSettings.removeKey("_adaptive-plan-id_")
            preferenceManager.setAdaptivePlanRunsPerWeek(Optional.absent())
            preferenceManager.setAdaptivePlanNeedsPush(false)
        }.doOnError { t -> logE(this, "shared prefs adaptive plan end error", t) }

        // mergeArray runs both branches at once and fails as soon as either fails.
        return Completable.mergeArray(deletingLocalDBRows, endingLocalMetadata)
    }

    /**
     * Runs the workout, phase and plan reads inside one transaction so no other writer changes the
     * rows between them; an exception ends the transaction without marking it successful and fails
     * the Single.
     */
    override fun getAdaptivePlan(planUuid: String): Single<AdaptivePlan> {
        return Single.fromCallable {
            val plan: AdaptivePlan

            db.beginTransactionNonExclusive()
            try {
                val workouts = getWorkouts(planUuid)
                val phases = getPhases(planUuid, workouts)
                plan = getPlan(planUuid, phases, workouts)

                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }

            plan
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Emits the workout with the given adaptive uuid, or completes empty when none exists. A Maybe
     * emitter ignores calls after its first terminal event, so onComplete after onSuccess has no
     * effect.
     */
    override fun getAdaptiveWorkoutWithAdaptiveWorkoutUuid(adaptiveWorkoutUuid: String): Maybe<AdaptiveWorkout> {
        return Maybe.create<AdaptiveWorkout> { emitter ->
            db.beginTransaction()
            try {
                var adaptiveWorkout = Optional.absent<AdaptiveWorkout>()

                db.query(
                    "adaptive_workouts",
                    null,
                    "adaptive_uuid = ?",
                    arrayOf(adaptiveWorkoutUuid),
                    null,
                    null,
                    null
                ).apply { setupAdaptiveWorkoutIndices(this) }.use {
                    if (it.moveToNext()) {
                        adaptiveWorkout = Optional.of(buildWorkout(it))
                    }
                }

                db.setTransactionSuccessful()

                if (adaptiveWorkout.isPresent) {
                    emitter.onSuccess(adaptiveWorkout.get())
                }
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same emission pattern as the uuid lookup, but matching on the base workout id.
     */
    override fun getAdaptiveWorkoutWithBaseWorkoutId(baseWorkoutId: Long) : Maybe<AdaptiveWorkout> {
        return Maybe.create<AdaptiveWorkout> { emitter ->
            db.beginTransaction()
            try {
                val adaptiveWorkout = getAdaptiveWorkoutWithWorkoutId(baseWorkoutId)
                db.setTransactionSuccessful()

                if (adaptiveWorkout.isPresent) {
                    emitter.onSuccess(adaptiveWorkout.get())
                }
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun getEarliestWorkoutDate(): Single<Calendar> {
        return getFirstOrLastWorkoutDate(true)
    }

    override fun getLastWorkoutDate(): Single<Calendar> {
        return getFirstOrLastWorkoutDate(false)
    }

    /**
     * Reports whether the given id belongs to the latest scheduled workout of the current plan,
     * which is treated as race day. Runs synchronously on the caller's thread and is false when
     * the plan has no workouts.
     */
    override fun getRaceDayAdaptiveWorkout(workoutID: Long) : Boolean {
        var isFound = false

        val adaptivePlanId = userSettings.getString(
            "_adaptive-plan-id_",
            ""
        )

        db.query(
                "adaptive_workouts",
                null,
                "plan_id = ?",
                arrayOf(adaptivePlanId),
                null, null, "scheduled_date ASC"
        ).apply { setupAdaptiveWorkoutIndices(this) }.use { cursor ->
            if (cursor.moveToLast()) {
                val adaptiveWorkout = buildWorkout(cursor)
                isFound = adaptiveWorkout.id == workoutID
            }
        }

        return isFound
    }

    /**
     * Reads the plan's race distance name and maps it to an answer; absent when no plan row exists
     * for the uuid.
     */
    override fun getRaceDistance(planUuid: String): Single<Optional<AdaptiveTrainingRaceDistanceAnswer>> {
        return Single.fromCallable<Optional<AdaptiveTrainingRaceDistanceAnswer>> {
            db.beginTransaction()
            try {
                val distance = db.query(
                    "adaptive_plan",
                    arrayOf("race_distance"),
                    "plan_id=?",
                    arrayOf(planUuid),
                    null, null, null
                ).use { cursor ->
                    if (cursor.moveToNext()) {
                        val columnRaceDistance =
                            cursor.getColumnIndexOrThrow("race_distance")

                        // The transaction is marked successful only on this path, so the absent
                        // case ends it without that mark.
                        cursor.getString(columnRaceDistance)
                            .let { AdaptiveTrainingRaceDistanceAnswer.fromName(it) }
                            .apply { cursor.close() }
                            .also { db.setTransactionSuccessful() }
                            .let { Optional.of(it) }
                    } else {
                        Optional.absent()
                    }
                }

                distance
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Finds today's earliest workout that no trip has recorded as completed.
     */
    override fun getTodaysFirstIncompleteAdaptiveWorkout(): Single<Optional<AdaptiveWorkout>> {
        return Single.fromCallable<Optional<AdaptiveWorkout>> {
            db.beginTransaction()
            try {
                // Today is taken from midnight today to midnight tomorrow, with the start included
                // and the end excluded. For example, with a workout at 08:00 today and another at
                // 00:00 tomorrow, only the first matches.
                val todayCal = Calendar.getInstance()
                val tomorrowCal = Calendar.getInstance()

                DateTimeUtils.setTimeZero(todayCal)
                tomorrowCal.add(Calendar.DATE, 1)
                DateTimeUtils.setTimeZero(tomorrowCal)

                // The LEFT JOIN keeps every workout, and requiring the joined trip id to be null
                // keeps only those whose base workout no trip refers to. String.format with a null
                // locale writes the milliseconds as plain digits.
                val workout = db.rawQuery("SELECT workout.* FROM adaptive_workouts AS workout LEFT JOIN trips AS trip ON workout.base_workout_id = trip.training_workout_id WHERE trip.training_workout_id IS NULL AND workout.scheduled_date >= ? AND workout. scheduled_date < ? ORDER BY workout.scheduled_date ASC",
                    arrayOf(String.format(null, "%d", todayCal.time.time), String.format(null, "%d", tomorrowCal.time.time))).use {

                    setupAdaptiveWorkoutIndices(it)

                    db.setTransactionSuccessful()

                    if (it.moveToFirst()) {
                        Optional.of(buildWorkout(it))
                    } else {
                        Optional.absent()
                    }
                }

                workout
            } finally {
                db.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Emits every workout of the current plan scheduled from the start of startingDate's day to
     * the end of endingDate's day, both ends included.
     */
    override fun getWorkoutsBetween(startingDate: Calendar, endingDate: Calendar): Observable<AdaptiveWorkout> {
        val adaptivePlanId = userSettings.getString(
            "_adaptive-plan-id_",
            ""
        )

        if (TextUtils.isEmpty(adaptivePlanId)) {
            return Observable.error(IllegalStateException("Could not find adaptive plan Id"))
        }

        // These calls change the caller's Calendar objects in place, and the widened values are
        // also used in the query below.
        DateTimeUtils.setTimeZero(startingDate)
        DateTimeUtils.setTimeMax(endingDate)

        logD(this,
            "searching for workouts of plan " + adaptivePlanId +
                    " between " + adaptiveWorkoutUtils.getDateFormat().format(startingDate.time) +
                    " and " + adaptiveWorkoutUtils.getDateFormat().format(endingDate.time)
        )

        // The query runs only when subscribed, on the io scheduler, while the plan id and date
        // bounds were fixed when this method was called.
        return Observable.create<AdaptiveWorkout> { adaptiveWorkoutEmitter ->
            db.beginTransactionNonExclusive()
            try {
                db.query(
                    "adaptive_workouts",
                    null,
                    "plan_id = ? AND scheduled_date >= ? AND scheduled_date <= ?",
                    arrayOf(adaptivePlanId, startingDate.timeInMillis.toString(), endingDate.timeInMillis.toString()),
                    null, null, null
                ).use { workoutsCursor ->
                    logD(this, "found " + workoutsCursor.count + " workouts")
                    setupAdaptiveWorkoutIndices(workoutsCursor)

                    while (workoutsCursor.moveToNext()) {
                        adaptiveWorkoutEmitter.onNext(buildWorkout(workoutsCursor))
                    }
                }
            } finally {
                db.endTransaction()
            }
            // Completion is signalled after the cursor is closed and the transaction ended; an
            // exception from the query reaches the emitter as an error instead.
            adaptiveWorkoutEmitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * True when the id matches either an adaptive uuid or a base workout id in adaptive_workouts,
     * because moveToFirst reports whether the single limited row exists.
     */
    override fun isAdaptiveWorkout(workoutId: String): Single<Boolean> {
        return Single.fromCallable<Boolean> {
            db.query(
                "adaptive_workouts",
                arrayOf("adaptive_uuid"),
                "adaptive_uuid=? OR base_workout_id=?",
                arrayOf(workoutId, workoutId),
                null,
                null,
                null,
                "1"
            ).use {cursor ->
                try {
                    cursor.moveToFirst()
                } catch (e: Exception) {
                    logE(this@AdaptiveWorkoutsPersistorManager, "Error creating workout", e)
                    false
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Ends the current plan on the server and clears local data; fails at once without a plan id.
     */
    override fun leavePlan() : Completable {
        val adaptivePlanId = userSettings.getString(
            "_adaptive-plan-id_",
            ""
        )

        if (TextUtils.isEmpty(adaptivePlanId)) {
            return Completable.error(IllegalStateException("no planId found"))
        }

        // Cleared first, then set again only if the server call fails, so the flag records whether
        // the end-of-plan request still has to be sent.
        preferenceManager.setAdaptivePlanNeedEndPlanPush(false)
        preferenceManager.setAdaptivePlanEndDate(Optional.absent())

        val endingServerData =
            trainingApi.endAdaptivePlan(adaptivePlanId)
                .subscribeOn(Schedulers.io())
                .doOnError { t -> logE(this, "server adaptive plan end error", t)
                    preferenceManager.setAdaptivePlanNeedEndPlanPush(true) }
                .doAfterSuccess { webServiceResponse -> preferenceManager.setAdaptivePlanNeedEndPlanPush(false) }
                .ignoreElement()

        val cleaningUpLocalData = deleteAllLocalAdaptiveWorkoutData()

        // mergeArrayDelayError lets the local cleanup finish even when the server call fails, then
        // reports the error after both branches end.
        return Completable.mergeArrayDelayError(endingServerData, cleaningUpLocalData)
    }

    /**
     * Rewrites the adaptive row from the workout's content values, which include its trip uuid,
     * and stamps update_time so the change counts as recent. Runs synchronously on the caller's
     * thread.
     */
    override fun persistTripUUIDForWorkout(adaptiveWorkout: AdaptiveWorkout) {
        val cv = adaptiveWorkout.getAdaptiveContentValues(adaptiveWorkout.id)
        cv.put("update_time", java.util.Date().time)
        db.update(
            "adaptive_workouts",
            cv,
            "adaptive_uuid = ?",
            arrayOf(adaptiveWorkout.getWorkoutUuid().toString())
        )
    }

    /**
     * Same write scheduled on the io scheduler.
     */
    override fun persistTripUUIDForWorkoutAsync(adaptiveWorkout: AdaptiveWorkout): Completable {
        return Completable.fromAction {
            persistTripUUIDForWorkout(adaptiveWorkout)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same write, but run on whatever thread subscribes.
     */
    override fun persistTripUUIDForWorkoutRx(adaptiveWorkout: AdaptiveWorkout): Completable {
        return Completable.fromAction {
            persistTripUUIDForWorkout(adaptiveWorkout)
        }
    }

    /**
     * Sends the scheduled date of each workout of the current plan changed since the last sync,
     * then moves the sync time forward only if every request succeeded.
     */
    override fun pushRecentlyUpdatedWorkouts() : Completable {
        // Check plan id
        val adaptivePlanId = userSettings.getString(
                "_adaptive-plan-id_",
                ""
        )

        if (TextUtils.isEmpty(adaptivePlanId)) {
            return Completable.error(IllegalStateException("no plan id found"))
        }

        val lastSyncTime = preferenceManager.getAdaptivePlanLastSyncTime()
        // Taken before the query, so a row updated while the push runs has an update_time at or
        // after this value and is picked up by the next push. For example, with a last sync at
        // 1000 and a push starting at 2000, rows stamped 1500 are sent, and 2000 becomes the new
        // last sync time.
        val pushStartTime = Date().time

        val createObservable =
             Observable.create<Pair<String, Date>> { workoutUuidEmitter ->
                db.query(
                    "adaptive_workouts",
                    arrayOf("adaptive_uuid",
                        "scheduled_date"),
                    "plan_id = ? AND " +
                            "update_time >= ?",
                    arrayOf(adaptivePlanId, lastSyncTime.toString()),
                    null, null, null
                ).use {

                    val uuidIdx =
                        it.getColumnIndexOrThrow("adaptive_uuid")
                    val dateIdx =
                        it.getColumnIndexOrThrow("scheduled_date")
                    while (it.moveToNext()) {
                        val workoutUuid = it.getString(uuidIdx)
                        val workoutDate = Date(it.getLong(dateIdx))
                        workoutUuidEmitter.onNext(Pair.create(workoutUuid, workoutDate))
                    }
                }
                 workoutUuidEmitter.onComplete()
            }.subscribeOn(Schedulers.io())

        val pushingServerChanges =
            createObservable.flatMapSingle { uuidDatePair ->
                val date = adaptiveWorkoutUtils.getDateFormat().format(uuidDatePair.second)
                // Each response is checked by webResultValidationSingle, and any failure errors
                // the whole push, so no partial progress is recorded.
                trainingApi.updateWorkoutDate(uuidDatePair.first, date).flatMap(WebServiceUtil.webResultValidationSingle())
            }.ignoreElements().doOnComplete {
                    preferenceManager.setAdaptivePlanNeedsPush(false)
                    preferenceManager.setAdaptivePlanLastSyncTime(pushStartTime)
                }.doOnError { t ->
                    preferenceManager.setAdaptivePlanNeedsPush(true)
                    logE(
                        this@AdaptiveWorkoutsPersistorManager,
                        "Unable to push modified adaptive workouts", t
                    )
                }

        return pushingServerChanges
    }

    /**
     * Inserts the plan, its phases and its workouts in one transaction, so a failure part way
     * leaves none of them.
     */
    override fun saveAdaptivePlan(plan: AdaptivePlan): Completable {
        return Completable.fromAction {
                val planContentValues = plan.contentValues

                db.beginTransactionNonExclusive()
                try {
                    // save plan
                    db.insert("adaptive_plan", null, planContentValues)

                    // save phases
                    for (phase in plan.phases) {
                        db.insert("adaptive_workout_phases", null, phase.contentValues)
                    }

                    val timeNow = Date().time
                    // save workouts in base workout table (or returns existing base Workout) and add workout to the adaptiveworkouts tbl with workoutbase ID
                    for (phase in plan.phases) {
                        for (workout in phase.workouts) {
                            saveAdaptiveWorkout(workout, timeNow)
                        }
                    }

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }

                // Set after the commit, so it is normally later than the rows' shared update_time,
                // and freshly saved workouts are not pushed back to the server unless changed
                // again.
                preferenceManager.adaptivePlanLastSyncTime = Date().time
            }.subscribeOn(Schedulers.io())
    }

    override fun setScheduledDateForWorkout(workout: AdaptiveWorkout): Completable {
        // defer builds the update only on subscription, so it runs on the io scheduler and reads
        // the workout's values at that moment.
        return Completable.defer {
            val workoutCV = workout.getAdaptiveContentValues(workout.id)

            workoutCV.put("scheduled_date", workout.getDateScheduled().time)
            workoutCV.put("update_time", java.util.Date().time)
            workoutCV.put("time_is_set", if (workout.isTimeSet) 1 else 0)

            val updatedRowCount = db.update(
                "adaptive_workouts",
                workoutCV,
                "adaptive_uuid = ?",
                arrayOf(workout.workoutUuid.toString())
            )

            // Zero means no row has this adaptive uuid and more than one means the uuid is
            // duplicated; both fail the Completable after the update has already happened.
            if (updatedRowCount != 1) {
                Completable.error(
                    IllegalStateException(
                        "database update yielded " + updatedRowCount + " updates, but should only be one"
                    )
                )
            } else {
                Completable.complete()
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Unlinks the trip from every adaptive row that uses this base workout, stamping update_time
     * so the change counts as recent.
     */
    override fun setTripUuidToNullForWorkout(workout: Workout) {
        val cv = ContentValues()
        cv.putNull("trip_uuid")
        cv.put("update_time", Date().time)
        db.update(
            "adaptive_workouts",
            cv,
            "base_workout_id = ?",
            arrayOf(workout.id.toString())
        )
    }

    /**
     * Checks whether the trip met the completion threshold for the workout's repetitions and
     * intervals. If not, the trip and workout are unlinked only in memory and the caller must
     * persist them; if so, the workout's uuid is recorded as the completed workout.
     */
    override fun verifyWorkoutAndTripAssociation(workout: AdaptiveWorkout, trip: Trip) {
        val completesWorkout = WorkoutUtils.passesWorkoutCompletionThreshold(trip,
                workout.repetition.repetitions, workout.intervalList)

        if (!completesWorkout) {
            trip.trainingSessionId = -1L
            trip.workout = null
            workout.tripUuid = null
        } else {
            rxWorkoutSettings.setRxWorkoutCompletedWorkoutId(workout.workoutUuid)
            preferenceManager.noIntervalWorkout()
        }
    }

    /**
     * Runs on the subscribing thread, as no scheduler is applied here.
     */
    override fun verifyWorkoutAndTripAssociationAsync(workout: AdaptiveWorkout, trip: Trip): Completable {
        return Completable.fromAction {
            verifyWorkoutAndTripAssociation(workout, trip)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutsPersistor {
            // The same user settings instance is passed to both the manager and
            // AdaptiveWorkoutUtils, so both read the same stored plan values.
            val userSettings = UserSettingsFactory.getInstance(context)
            val preferenceManager = RKPreferenceManager.getInstance(context)

            return AdaptiveWorkoutsPersistorManager(
                TrainingModule.dependenciesProvider.database,
                TripsModule.workoutsPersistor,
                preferenceManager,
                userSettings,
                PreferencesModule.rxWorkoutSettings(context),
                context,
                TrainingApiFactory.getTrainingApi(context),
                AdaptiveWorkoutUtils(context, userSettings)
            )

        }
    }
}
