package com.ixmevel.callevel.guidedWorkouts.workoutCelebration

/**
 * View data to enable the View to create rendering-friendly models
 */
data class GuidedWorkoutsCelebrationViewData(
    val allWorkoutsCompleted: Boolean,
    val workoutName: String,
    val planName: String
)
