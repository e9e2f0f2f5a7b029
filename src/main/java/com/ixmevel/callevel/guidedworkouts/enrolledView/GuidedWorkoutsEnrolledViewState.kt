/*
 * Immutable snapshot of an enrolled-plan screen: plan name and images, the current phase's
 * workouts, and whether neighbouring phases exist.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

data class GuidedWorkoutsEnrolledViewState(
    val planName: String,
    val planBackgroundPhotoUrl: String,
    val planArtPhotoUrl: String,
    val currentWorkoutsState: List<GuidedWorkoutsEnrolledWorkoutItemState>,
    val currentPhaseName: String,
    val hasNextPhase: Boolean,
    val hasPreviousPhase: Boolean,
)
