/*
 * Represents guided-workouts state in two forms that share completed-workout and plan-event lists
 * but differ in their sync metadata.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

/**
 * Because the class is sealed, a when over it needs only Local and Remote branches to be
 * exhaustive.
 */
sealed class GuidedWorkoutsStateDTO {

    data class Local(
        val lastUpdated: String,
        val completedWorkouts: List<GuidedWorkoutsCompletedWorkoutDTO>,
        val planEvents: List<GuidedWorkoutsPlanEventDTO>
    ): GuidedWorkoutsStateDTO()

    data class Remote(
        val resultCode: Int,
        val syncTimestamp: Double,
        val completedWorkouts: List<GuidedWorkoutsCompletedWorkoutDTO>,
        val planEvents: List<GuidedWorkoutsPlanEventDTO>
    ): GuidedWorkoutsStateDTO()
}
