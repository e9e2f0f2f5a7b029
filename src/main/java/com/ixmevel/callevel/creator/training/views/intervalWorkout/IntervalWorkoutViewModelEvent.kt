/*
 * Results the view model sends to the screen: the newly built workout, confirmation that it was
 * saved, and a back request.
 */
package com.ixmevel.callevel.creator.training.views.intervalWorkout

import com.ixmevel.callevel.trips.training.model.Workout

sealed class IntervalWorkoutViewModelEvent {
    data class WorkoutCreated(
        val workout: Workout
    ) : IntervalWorkoutViewModelEvent()
    object WorkoutSaved : IntervalWorkoutViewModelEvent()
    object BackButtonClicked : IntervalWorkoutViewModelEvent()
}
