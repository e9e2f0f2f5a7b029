/*
 * Holds the names and uuids of a plan and of one workout in it as one immutable value.
 */
package com.ixmevel.callevel.guidedWorkouts

internal data class WorkoutCompletionEventData(
    val planName: String,
    val planType: String,
    val internalPlanName: String,
    val planUuid: String,
    val workoutUuid: String,
    val workoutName: String
)
