package com.ixmevel.callevel.guidedworkouts.enrolledView

/**
 * View state for a completed workout
 */
data class CompletedWorkoutViewState(
    private val workoutCompletedId: String,
    val hasNextWorkout: Boolean,
    val isPhaseChanged: Boolean,
    val completedViewState: GuidedWorkoutsEnrolledViewState,
    val currentViewState: GuidedWorkoutsEnrolledViewState,
    val canUnlock: Boolean
)
