package com.ixmevel.callevel.training.customWorkout

import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition

/**
 * What the custom workout editor screen asks of EditWorkoutViewModel.
 */
sealed class CustomWorkoutsViewEvent {
    /** The screen resumed on an existing workout. */
    data class ViewResumedGetCustomWorkout(val workoutId: Long) : CustomWorkoutsViewEvent()

    /** The screen resumed to create a workout; time (seconds) or distance (meters) is -1 for none. */
    data class ViewResumedCreateCustomWorkout(val time: Int, val distance: Int) : CustomWorkoutsViewEvent()

    data class SaveCustomWorkout(val workoutName: String) : CustomWorkoutsViewEvent()
    data object DeleteCreatedWorkout : CustomWorkoutsViewEvent()
    data object DeleteCustomWorkout : CustomWorkoutsViewEvent()
    data class SetRepetition(val workoutRepetition: WorkoutRepetition) : CustomWorkoutsViewEvent()
    data class AddInterval(val interval: Interval_Old) : CustomWorkoutsViewEvent()
    data class EditInterval(val intervalId: Int, val newSerializedInterval: String) : CustomWorkoutsViewEvent()
    data class DeleteInterval(val intervalId: Int) : CustomWorkoutsViewEvent()
    data class SwapIntervalPosition(val startPosition: Int, val endPosition: Int) : CustomWorkoutsViewEvent()
    data class SetWorkoutName(val workoutName: String) : CustomWorkoutsViewEvent()
    data class AddWarmup(val interval: Interval_Old?) : CustomWorkoutsViewEvent()
    data class AddCooldown(val interval: Interval_Old?) : CustomWorkoutsViewEvent()
}
