/*
 * Outcomes IntervalWorkoutViewModel pushes to the view; only WorkoutCreated carries data, the
 * loaded or newly built Workout, while the rest are plain signals.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

import com.ixmevel.callevel.trips.training.model.Workout

sealed class IntervalWorkoutViewModelEvent {
    data object BackButtonClicked : IntervalWorkoutViewModelEvent()
    data class WorkoutCreated(val workout: Workout) : IntervalWorkoutViewModelEvent()
    data object WorkoutSaved : IntervalWorkoutViewModelEvent()
    data object DeleteWorkoutSucces : IntervalWorkoutViewModelEvent()
    data object DeleteWorkoutFailure : IntervalWorkoutViewModelEvent()
}
