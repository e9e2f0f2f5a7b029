package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Model object for plan information
 */
data class GuidedWorkoutsPlan(
         val content: GuidedWorkoutsPlanContent,
         val actionStatus: GuidedWorkoutsPlanActionStatus,
         val workouts: List<GuidedWorkoutsWorkout>
)
