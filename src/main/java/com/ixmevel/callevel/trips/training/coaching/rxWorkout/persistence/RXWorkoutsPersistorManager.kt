/*
 * Loads one prescribed workout from the "rx_workout" SQLite table by its workout id and maps the
 * row to an RxWorkout. getRxWorkout queries for at most one row and passes the cursor to
 * workoutAtCursor. workoutAtCursor reads each column by name and builds a Workout with placeholder
 * ids, then wraps it in the RxWorkout. A missing row and any exception thrown while mapping both
 * give null, and the cursor is closed either way.
 */
package com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RXWorkoutTable
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.trips.training.model.WorkoutType

import java.util.Date
import java.util.UUID

class RXWorkoutsPersistorManager(
    private val db: SQLiteDatabase
) : RXWorkoutsPersistor {

    private val TAG: String = this::class.java.simpleName

    /**
     * Maps the row the cursor currently points at. It throws if a named column is absent from the
     * query's projection or if a stored UUID string is malformed, and getRxWorkout catches both
     * cases.
     */
    private fun workoutAtCursor(cursor: Cursor): RxWorkout {
        val workout = Workout(
            id = 0L, // dummy value
            name = cursor.getString(
                cursor.getColumnIndexOrThrow("workout_name")
            ),
            resId = "",
            serializedOptions = cursor.getString(
                cursor.getColumnIndexOrThrow("workout_options")
            ),
            serializedIntervals = cursor.getString(
                cursor.getColumnIndexOrThrow("workout_intervals")
            ),
            repetition = WorkoutRepetition(
                cursor.getInt(
                    cursor.getColumnIndexOrThrow("workout_repetitions")
                )
            ),
            serverWorkoutId = 0L, // dummy value
            parentTemplateId = 0L // dummy value
        )
        val attemptedTripUuid = cursor.getString(
            cursor.getColumnIndexOrThrow("attempted_trip_uuid")
        )
        val completedTripUuid = cursor.getString(
            cursor.getColumnIndexOrThrow("trip_uuid")
        )
        // The isNull check comes first so that a SQL NULL becomes a null Date instead of a number
        // read from the column. A stored value is epoch milliseconds, so 0 would map to the epoch
        // itself.
        val scheduledTime: Date? = if (!cursor.isNull(cursor.getColumnIndexOrThrow("scheduled_time"))) {
            Date(
                cursor.getLong(
                    cursor.getColumnIndexOrThrow("scheduled_time")
                )
            )
        } else {
            null
        }
        val algSpecificJson = cursor.getString(
            cursor.getColumnIndexOrThrow("alg_specific_json")
        )
        // The arguments are positional, so their order must match RxWorkout's constructor. The
        // trip uuid columns are null-checked because UUID.fromString would throw on null.
        // time_is_set is true for any positive value, so 1 gives true and 0 gives false.
        val workoutModel: RxWorkout = RxWorkout(
            UUID.fromString(
                cursor.getString(cursor.getColumnIndexOrThrow("workout_id"))
            ),
            cursor.getInt(cursor.getColumnIndexOrThrow("rx_workout_number")),
            cursor.getString(cursor.getColumnIndexOrThrow("description")),
            workout,
            if (completedTripUuid != null) {
                UUID.fromString(
                    completedTripUuid
                )
            } else {
                null
            },
            if (attemptedTripUuid != null) {
                UUID.fromString(attemptedTripUuid)
            } else {
                null
            },
            WorkoutType.valueFromInt(
                cursor.getInt(cursor.getColumnIndexOrThrow("workout_type"))
            ),
            scheduledTime,
            cursor.getInt(cursor.getColumnIndexOrThrow("time_is_set")) > 0,
            algSpecificJson
        )

        return workoutModel
    }

    /**
     * Returns null when no row has this workout_id or when mapping the row fails.
     */
    override fun getRxWorkout(rxWorkoutUuid: UUID): RxWorkout? {
        var rxWorkout: RxWorkout? = null
        val cursor = db.query(
            "rx_workout",
            RXWorkoutTable.ALL_COLUMNS,
            "workout_id=?",
            arrayOf(rxWorkoutUuid.toString()),
            null,
            null,
            null,
            "1"
        )

        try {
            // The limit "1" returns at most one row. On an empty result moveToFirst is false, so
            // rxWorkout stays null.
            if (cursor.moveToFirst()) {
                rxWorkout = workoutAtCursor(cursor)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error creating rx workout")
        } finally {
            // Closing in finally releases the cursor on success, on an empty result and after a
            // caught exception.
            cursor.close()
        }
        return rxWorkout
    }
}
