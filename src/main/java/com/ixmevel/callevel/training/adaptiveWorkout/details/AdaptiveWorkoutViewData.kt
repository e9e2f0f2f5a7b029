package com.ixmevel.callevel.training.adaptiveWorkout.details

/**
 * What the adaptive workout detail screen shows: plan and workout names, the outdoor (main) and
 * treadmill (alternative) infos, and whether the workout was completed. isScheduled is true when
 * the completed trip was tracked indoors.
 */
data class AdaptiveWorkoutViewData(
    val planName: String,
    val workoutName: String,
    val isCompleted: Boolean,
    val isScheduled: Boolean,
    val mainWorkoutInfo: AdaptiveWorkoutInfoViewData,
    val alternativeWorkoutInfo: AdaptiveWorkoutInfoViewData?
) {
    fun isComplete(): Boolean = isCompleted

    fun isCompletedIndoor(): Boolean = isCompleted && isScheduled
}
