/*
 * Contract for persisting a workout produced by WorkoutDecoder.
 */
package com.ixmevel.callevel.training

interface DecodedWorkoutSaver {
    fun saveWorkoutInDB(decodedWorkout: WorkoutDecoder.DecodedWorkoutInfo)
}
