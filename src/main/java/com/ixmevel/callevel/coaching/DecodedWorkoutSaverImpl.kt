/*
 * Creates and saves a workout from decoded data only when no stored workout has the same uuid.
 * Decoding the same workout twice therefore stores it once.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

class DecodedWorkoutSaverImpl(
    private val dataBaseManager: DatabaseManager
) : DecodedWorkoutSaver {
    override fun saveWorkoutInDB(decodedWorkout: WorkoutDecoder.DecodedWorkoutInfo) {
        if (dataBaseManager.getWorkoutByUniqueUuid(decodedWorkout.uuid) != null) {
            return
        }

        // The decoded repetition count is wrapped in a WorkoutRepetition. The created workout is
        // then passed to saveWorkout.
        dataBaseManager.createNewWorkout(
            decodedWorkout.name,
            decodedWorkout.options,
            decodedWorkout.intervals,
            WorkoutRepetition(decodedWorkout.repetitions),
            null,
            decodedWorkout.uuid,
            true
        ).let {
            dataBaseManager.saveWorkout(it)
        }
    }
}
