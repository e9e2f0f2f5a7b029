/*
 * Maps rows of the training workout table to Workout objects: a column list for queries and a
 * reader that turns the cursor's current row into one Workout.
 */
package com.ixmevel.callevel.database.managers

import android.database.Cursor
import com.ixmevel.callevel.database.tables.TrainingWorkoutTable
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

/**
 * Holds no state of its own, only the column list and the row reader, and the cursor must already
 * be on a row because each getter reads the current position.
 */
object WorkoutDatabaseUtils {
    /**
     * Lists the eleven columns that the reader reads. Columns are looked up by name with
     * getColumnIndexOrThrow, so this order need not match the constructor's, but a query that
     * leaves any of them out makes the reader throw IllegalArgumentException.
     */
    val workoutColumnsArray = arrayOf(
        TrainingWorkoutTable.COLUMN_ID,
        TrainingWorkoutTable.COLUMN_NAME,
        TrainingWorkoutTable.COLUMN_RESID,
        TrainingWorkoutTable.COLUMN_OPTIONS,
        TrainingWorkoutTable.COLUMN_INTERVALS,
        TrainingWorkoutTable.COLUMN_REPETITIONS,
        TrainingWorkoutTable.COLUMN_SERVER_WORKOUT_ID,
        TrainingWorkoutTable.COLUMN_PARENT_TEMPLATE,
        TrainingWorkoutTable.COLUMN_UNIQUE_UUID,
        TrainingWorkoutTable.COLUMN_WARMUP_INTERVAL,
        TrainingWorkoutTable.COLUMN_COOL_DOWN_INTERVAL
    )

    /**
     * Use a cursor to create a Workout object
     *
     * @param cursor The cursor to use to create the Workout object
     * @return Workout The newly created Workout object
     */
    fun getWorkoutFromCursor(cursor: Cursor): Workout =
        Workout(
            cursor.getLong(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_NAME)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_RESID)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_OPTIONS)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_INTERVALS)),
            WorkoutRepetition(cursor.getInt(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_REPETITIONS))),
            cursor.getLong(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_SERVER_WORKOUT_ID)),
            cursor.getLong(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_PARENT_TEMPLATE)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_WARMUP_INTERVAL)),
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_COOL_DOWN_INTERVAL)),
            // A row made before its workout is filled in has no unique UUID; the model keeps "".
            cursor.getString(cursor.getColumnIndexOrThrow(TrainingWorkoutTable.COLUMN_UNIQUE_UUID))
        )
}
