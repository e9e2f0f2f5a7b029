/*
 * Events the interval workout screen sends to its view model: creation with the workout to build,
 * and back and start taps.
 */
package com.ixmevel.callevel.creator.training.views.intervalWorkout

sealed class IntervalWorkoutViewEvent {
    data class ViewCreated(
        val intervalWorkout: IntervalWorkout
    ) : IntervalWorkoutViewEvent()
    object BackButtonClicked : IntervalWorkoutViewEvent()
    object StartButtonClicked : IntervalWorkoutViewEvent()
}
