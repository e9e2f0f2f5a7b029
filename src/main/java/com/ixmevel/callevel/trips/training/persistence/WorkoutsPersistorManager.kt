/*
 * Reads and writes training workouts and training sessions in SQLite through the injected
 * database. Workout rows are mapped by WorkoutDatabaseUtils using its column list and cursor
 * reader. Every create method inserts a row and then reads it back by the new row id through
 * getWorkoutById, so the returned Workout shows what was actually stored. Interval workouts are
 * template rows that no training_session or challenges row points to. Most methods run on the
 * caller's thread; getIntervalWorkouts runs on the io scheduler, and getWorkoutMaybeById runs its
 * query only when it is subscribed to.
 */
package com.ixmevel.callevel.trips.training.persistence

import com.ixmevel.callevel.database.managers.WorkoutDatabaseUtils
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.database.tables.TrainingWorkoutTable
import com.ixmevel.callevel.trips.training.model.TrainingSession
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.UUID

class WorkoutsPersistorManager(private val db: SQLiteDatabase) : WorkoutsPersistor {

    private val TAG = WorkoutsPersistorManager::class.java.simpleName

    /**
     * Returns the first row whose _id matches, or null if there is none. The use block closes the
     * cursor even if mapping the row throws.
     */
    override fun getWorkoutById(id: Long): Workout? {
        return db.query(
            TrainingWorkoutTable.TABLE_NAME,
            WorkoutDatabaseUtils.workoutColumnsArray,
            "_id = ?",
            arrayOf(id.toString()), null, null, null
        ).use { workoutsCursor ->
            if (workoutsCursor.moveToFirst()) {
                WorkoutDatabaseUtils.getWorkoutFromCursor(workoutsCursor)
            } else {
                null
            }
        }
    }

    /**
     * Uses the same lookup as getWorkoutById but matches uniqueuuid. There is no ORDER BY, so if
     * several rows share the value, SQLite decides which one comes first.
     */
    override fun getWorkoutByUniqueUuid(uniqueUuid: String): Workout? {
        return db.query(
            TrainingWorkoutTable.TABLE_NAME,
            WorkoutDatabaseUtils.workoutColumnsArray,
            "uniqueuuid = ?",
            arrayOf(uniqueUuid), null, null, null
        ).use { workoutsCursor ->
            if (workoutsCursor.moveToFirst()) {
                WorkoutDatabaseUtils.getWorkoutFromCursor(workoutsCursor)
            } else {
                null
            }
        }
    }

    /**
     * Returns the cursor still open, so the caller must close it. It holds only _id, name and
     * resid, ordered by ascending _id. The filter is the same as in getIntervalWorkouts.
     */
    override fun getIntervalWorkoutCursor(): Cursor {
        return db.rawQuery(
            "SELECT _id, name, resid FROM trainingworkout WHERE _id NOT IN " +
                "(select training_workout_id from training_session) " +
                "AND _id NOT IN (select training_workout_id from challenges) " +
                "AND is_template = 1 " +
                "ORDER BY _id ASC",
            null
        )
    }

    /**
     * Nothing runs until subscription, and the work then runs on Schedulers.io(). Unlike the
     * cursor variant, this query has no ORDER BY.
     */
    override fun getIntervalWorkouts(): Single<List<Workout>> {
        return Single.fromCallable {
            ArrayList<Workout>().apply {
                db.query(
                    TrainingWorkoutTable.TABLE_NAME,
                    WorkoutDatabaseUtils.workoutColumnsArray,
                    "_id NOT IN (select training_workout_id from training_session) " +
                        "AND _id NOT IN (select training_workout_id from challenges) " +
                        "AND is_template = 1",
                    null, null, null, null
                ).use {
                    // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop
                    // body never runs and the list stays empty.
                    it.moveToFirst()
                    while (!it.isAfterLast) {
                        // Rows that fail to map are logged and skipped, so one bad row does not
                        // fail the whole Single.
                        try {
                            val workout = WorkoutDatabaseUtils.getWorkoutFromCursor(it)
                            // Workouts whose English name is empty are left out of the result.
                            if (workout.getNameInEnglish().isNotEmpty()) {
                                add(workout)
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "Error getting Interval Workouts")
                        }
                        it.moveToNext()
                    }
                }
            }.toList()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Looks up the workout by a fixed resid value and returns the first match, or null.
     */
    override fun getCalorieBurnWorkout(): Workout? {
        db.query(
            TrainingWorkoutTable.TABLE_NAME,
            WorkoutDatabaseUtils.workoutColumnsArray,
            "resid = ?",
            arrayOf("workouts_oneOffDefaultString4"),
            null, null, null
        ).use { workoutCursor ->
            return if (workoutCursor.moveToFirst()) {
                // This inner return leaves the function directly, inside the use block, so the
                // cursor is still closed.
                return WorkoutDatabaseUtils.getWorkoutFromCursor(workoutCursor)
            } else {
                null
            }
        }
    }

    /**
     * Does nothing if no row has this id. Rows in other tables that reference the id are not
     * touched here.
     */
    override fun deleteWorkoutByID(workoutId: Long) {
        val selectionArgs: Array<String> = arrayOf(workoutId.toString())
        db.delete(TrainingWorkoutTable.TABLE_NAME, "_id = ?", selectionArgs)
    }

    /**
     * Maps the current row of a training_session cursor. completion_type and trip_uuid may be NULL
     * and then stay null. The other columns use getColumnIndexOrThrow, so a missing column throws.
     * A malformed trip_uuid string makes UUID.fromString throw.
     */
    private fun createTrainingSessionFromCursor(cursor: Cursor): TrainingSession {

        val completionTypeColumnIdx: Int = cursor.getColumnIndex("completion_type")

        var completionType: TrainingSession.CompletionType? = null

        if (!cursor.isNull(completionTypeColumnIdx)) {
            completionType = TrainingSession.CompletionType.fromValue(cursor.getInt(completionTypeColumnIdx))
        }

        val tripUuidColumnIdx: Int = cursor.getColumnIndex("trip_uuid")

        var tripUuid: UUID? = null

        if (!cursor.isNull(tripUuidColumnIdx)) {
            tripUuid = UUID.fromString(cursor.getString(tripUuidColumnIdx))
        }

        // The workout is loaded through TripsModule's persistor rather than this instance, with
        // one extra query per session. It is null if the referenced workout row no longer exists.
        return TrainingSession(
            cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("description")),
            cursor.getInt(cursor.getColumnIndexOrThrow("day_offset")),
            cursor.getInt(cursor.getColumnIndexOrThrow("session_number")),
            TripsModule.getWorkoutsPersistor().getWorkoutById(
                cursor.getLong(cursor.getColumnIndexOrThrow("training_workout_id"))
            ),
            completionType,
            tripUuid
        )
    }

    /**
     * Returns the first session whose training_workout_id equals the workout's id. A row that
     * fails to map is logged and gives null instead of an exception.
     */
    override fun getTrainingSessionForTemplateWorkout(workout: Workout): TrainingSession? {
        db.query(
            "training_session",
            null,
            "training_workout_id = ?",
            arrayOf(workout.id.toString()),
            null, null, null
        ).use { trainingSessionCursor ->
            return if (trainingSessionCursor.moveToFirst()) {
                try {
                    return createTrainingSessionFromCursor(trainingSessionCursor)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error creating training session", e)
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * serverWorkoutId and uniqueUuid are only put when they are non-null, so an absent value
     * leaves that column to its table default instead of writing NULL explicitly.
     */
    override fun createNewWorkout(
        name: String?,
        serializedOptions: String?,
        serializedIntervals: String?,
        repetition: WorkoutRepetition,
        serverWorkoutId: Long?,
        uniqueUuid: String?,
        isTemplate: Boolean
    ): Workout? {
        // Only manage a transaction here if the caller hasn't already opened one
        val wasNotInTransaction = !db.inTransaction()
        val values = ContentValues().apply {
            put(TrainingWorkoutTable.COLUMN_NAME, name)
            put(TrainingWorkoutTable.COLUMN_OPTIONS, serializedOptions)
            put(TrainingWorkoutTable.COLUMN_INTERVALS, serializedIntervals)
            put(TrainingWorkoutTable.COLUMN_REPETITIONS, repetition.repetitions)
            serverWorkoutId?.apply {
                put(TrainingWorkoutTable.COLUMN_SERVER_WORKOUT_ID, serverWorkoutId)
            }
            uniqueUuid?.apply {
                put(TrainingWorkoutTable.COLUMN_UNIQUE_UUID, uniqueUuid)
            }
            put(
                TrainingWorkoutTable.COLUMN_IS_TEMPLATE,
                if (isTemplate) "1" else "0"
            )
        }
        // When a caller already holds a transaction, the insert joins it, and that caller decides
        // whether to commit or roll back.
        if (wasNotInTransaction) {
            db.beginTransaction()
        }

        var newId: Long

        try {
            // SQLiteDatabase.insert returns -1 on failure. The read-back below then looks for _id
            // -1, which normally matches no row, so the method returns null.
            newId = db.insert(
                TrainingWorkoutTable.TABLE_NAME,
                null,
                values
            )
            if (wasNotInTransaction) db.setTransactionSuccessful()
        } finally {
            // If setTransactionSuccessful was not reached because insert threw, endTransaction
            // rolls the insert back.
            if (wasNotInTransaction) db.endTransaction()
        }

        return getWorkoutById(newId)
    }

    /**
     * Inserts a row with only is_template set. COLUMN_INTERVALS is passed as the null-column hack,
     * which SQLite uses only when the values are empty.
     */
    override fun createNewWorkout(isTemplate: Boolean): Workout? {
        val contentValues = ContentValues().apply {
            put(
                TrainingWorkoutTable.COLUMN_IS_TEMPLATE,
                if (isTemplate) "1" else "0"
            )
        }
        val newId = db.insert(TrainingWorkoutTable.TABLE_NAME, TrainingWorkoutTable.COLUMN_INTERVALS, contentValues)
        return getWorkoutById(newId)
    }

    /**
     * Overwrites the row with this workout's id using its content values. If no row has that id,
     * nothing changes, and the affected-row count is discarded.
     */
    override fun saveWorkout(workout: Workout) {
        val values = workout.getContentValues()
        val whereClause: String = "_id = ?"
        val whereArgs: Array<String> = arrayOf(workout.id.toString())
        db.update(TrainingWorkoutTable.TABLE_NAME, values, whereClause, whereArgs)
    }

    /**
     * Reuses the template's content values and marks the copy as a non-template whose parent
     * template is the template's id. apply changes the object that contentValues returns before it
     * is inserted as a new row.
     */
    override fun cloneTemplateWorkout(templateWorkout: Workout): Workout? {
        val contentValues = templateWorkout.contentValues.apply {
            put(TrainingWorkoutTable.COLUMN_PARENT_TEMPLATE, templateWorkout.id)
            put(TrainingWorkoutTable.COLUMN_IS_TEMPLATE, false)
        }
        val newId = db.insert(TrainingWorkoutTable.TABLE_NAME, TrainingWorkoutTable.COLUMN_INTERVALS, contentValues)
        return getWorkoutById(newId)
    }

    /**
     * Matches server_workout_uuid and returns the first row, or null.
     */
    override fun getWorkoutByServerUuid(serverUuid: String): Workout? {
        return db.query(
            TrainingWorkoutTable.TABLE_NAME,
            WorkoutDatabaseUtils.workoutColumnsArray,
            "server_workout_uuid = ?",
            arrayOf(serverUuid), null, null, null
        ).use { workoutsCursor ->
            if (workoutsCursor.moveToFirst()) {
                WorkoutDatabaseUtils.getWorkoutFromCursor(workoutsCursor)
            } else {
                null
            }
        }
    }

    /**
     * Emits the workout and then completes, or only completes if none is found. Once onSuccess has
     * fired, the later onComplete call has no effect. Exceptions thrown during the query reach
     * subscribers as onError.
     */
    override fun getWorkoutMaybeById(workoutId: Long): Maybe<Workout> {
        return Maybe.create<Workout> {
            getWorkoutById(workoutId)?.apply {
                it.onSuccess(this)
            }
            it.onComplete()
        }
    }
}
