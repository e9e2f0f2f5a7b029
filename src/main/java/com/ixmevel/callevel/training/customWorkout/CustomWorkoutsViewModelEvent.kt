/*
 * Defines a closed set of events; seven of the ten carry a Workout, some with interval positions.
 */
package com.ixmevel.callevel.training.customWorkout

import com.ixmevel.callevel.trips.training.model.Workout

/**
 * Being sealed, a when expression over these events can cover every subtype without an else
 * branch.
 */
sealed class CustomWorkoutsViewModelEvent {
    data class LoadCustomWorkout(val workout: Workout) : CustomWorkoutsViewModelEvent()

    data class CreateCustomWorkoutSuccess(val workoutUuid: String) : CustomWorkoutsViewModelEvent()
    /**
     * As a data object it has no payload, and one shared instance serves each emission.
     */
    data object DeleteCustomWorkoutSuccess : CustomWorkoutsViewModelEvent()

    data class IntervalDeleted(val workout: Workout, val intervalPosition: Int) : CustomWorkoutsViewModelEvent()
    data class IntervalEdited(val workout: Workout, val intervalPosition: Int) : CustomWorkoutsViewModelEvent()
    data class IntervalAdded(val workout: Workout) : CustomWorkoutsViewModelEvent()
    data class WarmupIntervalAdded(val workout: Workout) : CustomWorkoutsViewModelEvent()
    data class CooldownIntervalAdded(val workout: Workout) : CustomWorkoutsViewModelEvent()
    /**
     * Neither position is range-checked here.
     */
    data class SwapIntervalPosition(val workout: Workout, val startPosition: Int, val endPosition: Int)
        : CustomWorkoutsViewModelEvent()

    data object SaveWithNoInterval : CustomWorkoutsViewModelEvent()
}
