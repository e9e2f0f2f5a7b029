/*
 * Defines the events the interval workout screen can emit: creation with its workout, back and
 * start clicks, and a confirmed deletion by UUID with an optional name.
 */
package com.ixmevel.callevel.training.creator.training.views.intervalWorkout

sealed class IntervalWorkoutViewEvent {
    data class ViewCreated(
        val intervalWorkout: IntervalWorkout
    ) : IntervalWorkoutViewEvent()

    data object BackButtonClicked : IntervalWorkoutViewEvent()

    data class DeleteWorkoutConfirmed(
        val workoutUuid: String,
        val workoutName: String?
    ) : IntervalWorkoutViewEvent()

    data object StartButtonClicked : IntervalWorkoutViewEvent()
}
