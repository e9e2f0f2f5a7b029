/*
 * Lists the events of the interval workout screen: view created with its workout, start, back, and
 * delete confirmed with a uuid and optional name.
 */
package com.ixmevel.callevel.training.intervalWorkout

sealed class IntervalWorkoutViewEvent {
    data class ViewCreated(val intervalWorkout: IntervalWorkout) : IntervalWorkoutViewEvent()
    data object StartButtonClicked : IntervalWorkoutViewEvent()
    data class DeleteWorkoutConfirmed(val workoutUuid: String, val workoutName: String?) :
        IntervalWorkoutViewEvent()

    data object BackButtonClicked : IntervalWorkoutViewEvent()
}
