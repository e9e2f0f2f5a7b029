package com.ixmevel.callevel.guidedworkouts.data.domain

/**
 * A workout is either never completed or completed at a date. A completion may have no trip UUID.
 */
sealed class GuidedWorkoutsWorkoutCompletedStatus {

    // Workout the user has never completed
    object Incomplete : GuidedWorkoutsWorkoutCompletedStatus()
    // Workout has been completed
    data class Completed(val completionDate: Double, val tripUUID: String?) : GuidedWorkoutsWorkoutCompletedStatus()
}
