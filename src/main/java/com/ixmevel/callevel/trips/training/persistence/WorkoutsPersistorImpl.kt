/*
 * Reads and writes workout rows in the trainingworkout table, and reads training_session rows, on
 * a SQLDatabase. Cursor rows are turned into Workout and TrainingSession objects through
 * WorkoutDatabaseUtils. The blocking methods getWorkoutById, saveWorkout and createNewWorkout run
 * on the caller's thread. The Rx variants wrap them or similar queries and subscribe on the IO
 * scheduler, and their Maybe results complete empty when no row is found. Every create path reads
 * the inserted row back through getWorkoutById, so callers get the stored state.
 */
package com.ixmevel.callevel.trips.training.persistence

import com.ixmevel.callevel.database.managers.WorkoutDatabaseUtils
import android.content.ContentValues
import android.database.Cursor
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.training.model.TrainingSession
import com.ixmevel.callevel.trips.training.model.TrainingSession.CompletionType
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class WorkoutsPersistorImpl(private val db: SQLDatabase) :
    WorkoutsPersistor {

    /**
     * Returns an open cursor that the caller must close. It lists template workouts that no
     * training session or challenge references, ordered by ascending _id.
     */
    override fun getIntervalWorkoutCursor(): Cursor {
        val query = "SELECT _id, name, resid FROM trainingworkout WHERE " +
                "_id NOT IN (select training_workout_id from training_session) AND " +
                "_id NOT IN (select training_workout_id from challenges) AND " +
                "is_template = 1 ORDER BY _id ASC"
        return db.rawQuery(query, null)
    }

    /**
     * Uses the same filter as getIntervalWorkoutCursor but without ordering, and maps each row to
     * a Workout.
     */
    override fun getIntervalWorkouts(): Single<List<Workout>> {
        return Single.fromCallable {
            val workouts = mutableListOf<Workout>()

            val cursor = db.query(
                    "trainingworkout",
                    WorkoutDatabaseUtils.workoutColumnsArray,
                    "_id NOT IN (select training_workout_id from training_session) AND " +
                            "_id NOT IN (select training_workout_id from challenges) AND " +
                            "is_template = 1",
                    null,
                    null,
                    null,
                    null)
            cursor.use {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped
                // and an empty list is emitted.
                it.moveToFirst()
                while (!it.isAfterLast) {
                    // A row that fails to parse is logged and skipped, and the remaining rows are
                    // still read.
                    try {
                        val workout: Workout = WorkoutDatabaseUtils.getWorkoutFromCursor(it)
                        // Rows whose English name is empty are dropped from the result.
                        if (workout.nameInEnglish.isNotEmpty()) {
                            workouts.add(workout)
                        }
                    } catch (ex: Exception) {
                        LogUtil.e(TAG, "Error getting Interval Workouts")
                    }
                    // The advance sits outside the try, so a failing row still moves the cursor on
                    // and the loop cannot spin on it.
                    it.moveToNext()
                }
            }

            workouts.toList()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Looks up by primary key and gives null when there is no row. With isAlternativeWorkout set,
     * it returns the workout's alternativeWorkout when one exists and otherwise the workout
     * itself.
     */
    override fun getWorkoutById(id: Long, isAlternativeWorkout: Boolean): Workout? {
        val cursor = db.query("trainingworkout", WorkoutDatabaseUtils.workoutColumnsArray, "_id = ?", arrayOf(id.toString()), null, null, null)

        try {
            var workout: Workout? = null
            if (cursor.moveToFirst()) {
                workout = WorkoutDatabaseUtils.getWorkoutFromCursor(cursor)
            }

            return if (isAlternativeWorkout) {
                workout?.alternativeWorkout ?: workout
            } else {
                workout
            }
        } finally {
            // The cursor is closed even when parsing throws, and the exception then reaches the
            // caller.
            cursor.close()
        }
    }

    /**
     * Finds the workout by a fixed resid value and returns only the first matching row, or null.
     */
    override fun getCalorieBurnWorkout(): Workout? {
        db.query("trainingworkout", WorkoutDatabaseUtils.workoutColumnsArray, "resid = ?",
            arrayOf("workouts_oneOffDefaultString4"), null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) WorkoutDatabaseUtils.getWorkoutFromCursor(cursor) else null
        }
    }

    /**
     * When getWorkoutById gives null, only onComplete fires, so the Maybe completes empty. When a
     * workout is found, the later onComplete is ignored because onSuccess already ended the Maybe.
     */
    override fun getWorkoutByIdRx(workoutId: Long, isAlternativeWorkout: Boolean): Maybe<Workout> {
        return Maybe.create<Workout> { emitter ->
            val workout = getWorkoutById(workoutId, isAlternativeWorkout)

            if (workout != null) {
                emitter.onSuccess(workout)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Matches on server_workout_uuid and takes the first row if several share the value.
     */
    override fun getWorkoutByServerUuid(serverUuid: String): Maybe<Workout> {
        return Maybe.create<Workout> { emitter ->
            val cursor = db.query(
                "trainingworkout",
                WorkoutDatabaseUtils.workoutColumnsArray,
                "server_workout_uuid = ?",
                arrayOf(serverUuid),
                null, null, null)
            val workout: Workout? = try {
                if (cursor.moveToFirst()) WorkoutDatabaseUtils.getWorkoutFromCursor(cursor) else null
            } finally {
                cursor.close()
            }

            if (workout != null) {
                emitter.onSuccess(workout)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Matches on uniqueuuid. The use block closes the cursor before anything is emitted.
     */
    override fun getWorkoutByUniqueUuid(uniqueUuid: String): Maybe<Workout> {
        return Maybe.create<Workout> { emitter ->
            val workout: Workout? = db.query(
                "trainingworkout",
                WorkoutDatabaseUtils.workoutColumnsArray,
                "uniqueuuid = ?",
                arrayOf(uniqueUuid),
                null, null, null).use {
                    if (it.moveToFirst()) WorkoutDatabaseUtils.getWorkoutFromCursor(it) else null
                }

            if (workout != null) {
                emitter.onSuccess(workout)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Takes the first session row that references this workout's id. If that row cannot be parsed,
     * the error is logged and the Maybe completes empty instead of erroring.
     */
    override fun getTrainingSessionForTemplateWorkout(workout: Workout): Maybe<TrainingSession> {
        return Maybe.create<TrainingSession> { emitter ->
            val trainingSession: TrainingSession? = db.query(
                "training_session",
                null,
                "training_workout_id = ?",
                arrayOf(workout.id.toString()),
                null,
                null,
                null).use {
                    if (it.moveToFirst()) {
                        try {
                            createTrainingSessionFromCursor(it)
                        } catch (ex: Exception) {
                            LogUtil.e(TAG, "Error creating training session", ex)
                            null
                        }
                    } else null
                }

            if (trainingSession != null) {
                emitter.onSuccess(trainingSession)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * completion_type and trip_uuid may be SQL NULL, and they map to null. A malformed trip_uuid
     * string makes UUID.fromString throw, which getTrainingSessionForTemplateWorkout catches.
     */
    private fun createTrainingSessionFromCursor(trainingSessionCursor: Cursor): TrainingSession {
        val completionTypeCol: Int = trainingSessionCursor.getColumnIndex("completion_type")
        val completionType: CompletionType? = if (trainingSessionCursor.isNull(completionTypeCol)) {
            null
        } else {
            CompletionType.fromValue(trainingSessionCursor.getInt(completionTypeCol))
        }

        val tripUuidColumn = trainingSessionCursor.getColumnIndex("trip_uuid")
        val tripUuid: UUID? = if (trainingSessionCursor.isNull(tripUuidColumn)) {
            null
        } else {
            UUID.fromString(trainingSessionCursor.getString(tripUuidColumn))
        }

        // The workout is loaded with a separate query through TripsModule.workoutsPersistor. It is
        // null if the referenced workout row no longer exists.
        return TrainingSession(
            trainingSessionCursor.getLong(trainingSessionCursor.getColumnIndexOrThrow("_id")),
            trainingSessionCursor.getString(trainingSessionCursor.getColumnIndexOrThrow("description")),
            trainingSessionCursor.getInt(trainingSessionCursor.getColumnIndexOrThrow("day_offset")),
            trainingSessionCursor.getInt(trainingSessionCursor.getColumnIndexOrThrow("session_number")),
            TripsModule.workoutsPersistor.getWorkoutById(
                trainingSessionCursor.getLong(
                    trainingSessionCursor.getColumnIndexOrThrow("training_workout_id")
                )
            ),
            completionType,
            tripUuid
        )
    }

    /**
     * Updates each workout by _id inside one transaction. An exception before
     * setTransactionSuccessful rolls back every update in the batch.
     */
    override fun saveWorkouts(workouts: List<Workout>) {
        // An empty list returns before any transaction is opened.
        if (workouts.isEmpty()) {
            return
        }

        db.beginTransaction()
        try {
            for (workout in workouts) {
                val values = workout.contentValues
                db.update("trainingworkout", values, "_id = ?", arrayOf(workout.id.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A single update outside any explicit transaction. An id with no row changes nothing, and the
     * affected-row count is not checked.
     */
    override fun saveWorkout(workout: Workout) {
        val values = workout.contentValues
        db.update("trainingworkout", values, "_id = ?", arrayOf(workout.id.toString()))
    }

    override fun saveWorkoutRx(workout: Workout): Completable {
        return Completable.fromAction {
            saveWorkout(workout)
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Inserts a fully specified workout and returns it as read back from the table.
     */
    override fun createNewWorkout(name: String?, serializedOptions: String?, serializedIntervals: String?,
                             serializedWarmup: String?, serializedCooldown: String?, repetition: WorkoutRepetition,
                             serverWorkoutId: Long?, uniqueUuid: String?, isTemplate: Boolean): Workout? {
        // Sampled before any work so the method knows whether it owns the transaction. When the
        // caller already holds one, the insert joins it and committing is left to the caller.
        val inTransaction = db.inTransaction
        var workoutId: Long
        val values = ContentValues()
        values.put("name", name)
        values.put("options", serializedOptions)
        values.put("intervals", serializedIntervals)
        values.put("warmupInterval", serializedWarmup)
        values.put("coolDownInterval", serializedCooldown)
        values.put("repetitions", repetition.repetitions)
        // Null serverWorkoutId or uniqueUuid are left out of the values, so those columns keep
        // whatever the insert gives them by default.
        if (serverWorkoutId != null) {
            values.put("server_workout_id", serverWorkoutId)
        }
        if (uniqueUuid != null) {
            values.put("uniqueuuid", uniqueUuid.toString())
        }
        // is_template is stored as the string "1" or "0", matching the is_template = 1 filter in
        // the interval-workout queries.
        values.put("is_template", if (isTemplate) "1" else "0")

        // Only manage the transaction when the caller has not already opened one
        if (!inTransaction) {
            db.beginTransaction()
        }
        try {
            workoutId = db.insert("trainingworkout", null, values)
            if (!inTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (!inTransaction) {
                db.endTransaction()
            }
        }
        // The read-back happens after this method's own transaction has ended. Inside a caller's
        // transaction, the same connection still sees the uncommitted row.
        return getWorkoutById(workoutId)
    }

    override fun createNewWorkoutRx(name: String?, serializedOptions: String?, serializedIntervals: String?,
                                   serializedWarmup: String?, serializedCooldown: String?, repetition: WorkoutRepetition,
                                   serverWorkoutId: Long?, uniqueUuid: String?, isTemplate: Boolean): Maybe<Workout> {
        // Emits the created workout, or completes empty when createNewWorkout returns null.
        return Maybe.create<Workout> { emitter ->
            val workout = createNewWorkout(
                name, serializedOptions, serializedIntervals, serializedWarmup,
                serializedCooldown, repetition, serverWorkoutId, uniqueUuid, isTemplate)

            if (workout != null) {
                emitter.onSuccess(workout)
            }

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Inserts a row that sets only is_template and returns it, or logs and returns null when it
     * cannot be read back.
     */
    override fun createNewWorkout(isTemplate: Boolean): Workout? {
        val values = ContentValues()
        values.put("is_template", if (isTemplate) "1" else "0")
        val workoutId = db.insert(
            "trainingworkout",
            "intervals",
            values)

        val workout = getWorkoutById(workoutId)

        return if (workout != null) {
            workout
        } else {
            LogUtil.e(TAG, "create New Workout failed! Workout is null")
            null
        }
    }

    override fun createNewWorkoutRx(isTemplate: Boolean): Single<Workout> {
        return Single.fromCallable {
            // The !! turns a null result into a NullPointerException, which fromCallable delivers
            // to the subscriber as onError.
            createNewWorkout(isTemplate)!!
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deletes by _id. A missing id deletes nothing, and rows in other tables that reference it are
     * not touched here.
     */
    override fun deleteWorkoutByID(workoutId: Long): Completable {
        return Completable.fromAction {
            val whereCondition = "_id = ?"
            val whereArgs = arrayOf(workoutId.toString())
            db.delete("trainingworkout", whereCondition, whereArgs)
        }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Copies the template's column values into a new row, records the template's id in
     * parent_template, and marks the copy as a non-template.
     */
    override fun cloneTemplateWorkout(templateWorkout: Workout): Maybe<Workout> {
        return Maybe.create<Workout> { emitter ->
            val values = templateWorkout.contentValues
            values.put("parent_template", templateWorkout.id)
            values.put("is_template", false)

            val newId = db.insert("trainingworkout", "intervals", values)
            // isAlternativeWorkout is false, so the clone itself is emitted rather than any
            // alternative workout it carries.
            val newWorkout = getWorkoutById(newId, false)

            if (newWorkout != null) {
                emitter.onSuccess(newWorkout)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * Log tag shared by every error logged in this class.
         */
        private val TAG = WorkoutsPersistorImpl::class.java.simpleName
    }
}
