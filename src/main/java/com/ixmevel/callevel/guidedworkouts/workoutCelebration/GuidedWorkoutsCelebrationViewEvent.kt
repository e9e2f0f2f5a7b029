package com.ixmevel.callevel.guidedWorkouts.workoutCelebration

/**
 * Events coming in from Views
 */
sealed class GuidedWorkoutsCelebrationViewEvent {
    /**
     * Sent when the view is created; starts loading data for this plan and workout.
     */
    data class ViewCreated(val planId: String, val workoutId: String) : GuidedWorkoutsCelebrationViewEvent()
}
