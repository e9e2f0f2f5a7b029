/*
 * Holds one interval workout as a name, serialized warm-up, main and cool-down interval strings
 * and a repetition; the strings default to empty and the repetition to WorkoutRepetition(0).
 */
package com.ixmevel.callevel.training.intervalWorkout

import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

data class IntervalWorkout(
    val workoutName: String,
    val serializedIntervals: String = "",
    val repetition: WorkoutRepetition = WorkoutRepetition(0),
    val serializedWarmupIntervals: String = "",
    val serializedCoolDownIntervals: String = "",
)
