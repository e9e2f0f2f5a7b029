/*
 * Stores a decoded workout only when no workout with its uuid exists yet, so the same workout
 * decoded twice is stored once.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor

class DecodedWorkoutSaverImpl(private val workoutsPersistor: WorkoutsPersistor) : DecodedWorkoutSaver {
    override fun saveWorkoutInDB(decodedWorkout: WorkoutDecoder.DecodedWorkoutInfo) {
        //By querying workouts by uniqueUuid, we can check if we already have this workout in DB
        if (workoutsPersistor.getWorkoutByUniqueUuid(decodedWorkout.uuid) == null) {
            // If creation returns null, nothing is saved and no error is raised.
            val newWorkout = workoutsPersistor.createNewWorkout(
                    decodedWorkout.name,
                    decodedWorkout.options,
                    decodedWorkout.intervals,
                    WorkoutRepetition(decodedWorkout.repetitions),
                    null,
                    decodedWorkout.uuid,
                    false)
            newWorkout?.let {
                workoutsPersistor.saveWorkout(newWorkout)
            }
        }
    }
}
