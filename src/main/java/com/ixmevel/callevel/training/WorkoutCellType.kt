/*
 * Closed set of cell kinds: one for each workout model (adaptive, Rx, plain), a no-workout state
 * and a target pace. Because the class is sealed, a when over these kinds can be exhaustive.
 */
package com.ixmevel.callevel.training

import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.trips.training.model.Workout

internal sealed class WorkoutCellType {
    data class AdaptiveWorkoutCell(val workout: AdaptiveWorkout) : WorkoutCellType()
    data class RxWorkoutCell(val workout: RxWorkout) : WorkoutCellType()
    data class WorkoutCell(val workout: Workout) : WorkoutCellType()
    data object NoWorkout : WorkoutCellType()
    data class TargetPace(val pace: Time) : WorkoutCellType()
}
