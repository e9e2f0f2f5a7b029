package com.ixmevel.callevel.audioCoaching.domain

/**
 * Completion status for an [AudioCoachingWorkout].
 */
sealed class AudioCoachingWorkoutCompletedStatus {
    /**
     * Not completed
     */
    object Incomplete : AudioCoachingWorkoutCompletedStatus()

    /**
     * Completed at the given date, optionally with the trip UUID
     *
     * @param completionDate The date the workout was completed
     * @param tripUUID The UUID of the trip for this workout, if any
     */
    data class Completed(
        val completionDate: Double,
        val tripUUID: String?
    ) : AudioCoachingWorkoutCompletedStatus()
}
