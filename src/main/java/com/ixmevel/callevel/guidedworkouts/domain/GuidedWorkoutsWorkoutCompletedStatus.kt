package com.ixmevel.callevel.guidedworkouts.domain

/**
 * Sealed class with completion status data for a workout.
 */
sealed class GuidedWorkoutsWorkoutCompletedStatus {
    object Incomplete : GuidedWorkoutsWorkoutCompletedStatus()
    /**
     * tripUUID may be null and is private, but it still counts toward equality.
     */
    data class Completed(val completionDate: Double, private val tripUUID: String?) : GuidedWorkoutsWorkoutCompletedStatus()
}
