/*
 * Carries a named interval workout with its repetition and its main, warmup and cool-down
 * intervals in serialized form.
 */
package com.ixmevel.callevel.creator.training.views.intervalWorkout

import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

data class IntervalWorkout(
    val workoutName: String,
    val serializedIntervals: String,
    val repetition: WorkoutRepetition,
    val serializedWarmupIntervals: String,
    val serializedCoolDownIntervals: String
)
