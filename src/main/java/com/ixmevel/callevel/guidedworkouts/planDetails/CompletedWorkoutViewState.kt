/*
 * Bundles two enrolled-plan view states, completed and current, with the completed workout's id
 * and a phase-change flag.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

import com.ixmevel.callevel.guidedworkouts.enrolledView.GuidedWorkoutsEnrolledViewState

data class CompletedWorkoutViewState(
    val workoutCompletedId: String,
    val isPhaseChanged: Boolean,
    val completedViewState: GuidedWorkoutsEnrolledViewState,
    val currentViewState: GuidedWorkoutsEnrolledViewState,
)
