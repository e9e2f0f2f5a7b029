package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Represents a GuidedWorkoutsWorkoutContent, packaged up with information about whether or not a user has completed it.
 */
data class GuidedWorkoutsWorkout(val content: GuidedWorkoutsWorkoutContent, val completedStatus: GuidedWorkoutsWorkoutCompletedStatus)
