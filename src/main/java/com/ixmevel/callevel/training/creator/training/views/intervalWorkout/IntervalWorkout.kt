/*
 * Holds an interval workout's name and its repetition setting. The main, warm-up and cool-down
 * intervals are kept as serialized strings.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

data class IntervalWorkout(
    val workoutName: String,
    val serializedIntervals: String = "",
    val repetition: WorkoutRepetition = WorkoutRepetition(0),
    val serializedWarmupIntervals: String = "",
    val serializedCoolDownIntervals: String = ""
)
