/*
 * Results the interval workout view model sends to its screen: a created or loaded workout, back
 * navigation, selection after Start, and the outcome of a delete.
 */
package com.ixmevel.callevel.training.intervalWorkout

import com.ixmevel.callevel.trips.training.model.Workout

sealed class IntervalWorkoutViewModelEvent {
    data class WorkoutCreated(val workout: Workout) : IntervalWorkoutViewModelEvent()
    data object BackButtonClicked : IntervalWorkoutViewModelEvent()
    data object WorkoutSaved : IntervalWorkoutViewModelEvent()
    data object DeleteWorkoutSucces : IntervalWorkoutViewModelEvent()
    data object DeleteWorkoutFailure: IntervalWorkoutViewModelEvent()
}
