/*
 * Bundles a plan's content, its current action status and its workouts together.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

data class GuidedWorkoutsPlan(
    val content: GuidedWorkoutsPlanContent,
    val actionStatus: GuidedWorkoutsPlanActionStatus,
    val workouts: List<GuidedWorkoutsWorkout>
)
