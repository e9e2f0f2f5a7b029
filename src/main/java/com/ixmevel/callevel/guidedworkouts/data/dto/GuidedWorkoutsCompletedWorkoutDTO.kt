/*
 * Records one completion of a workout by uuid, with nullable tripUuid and string timestamps.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

data class GuidedWorkoutsCompletedWorkoutDTO(
    val uuid: String,
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: String,
    val updatedAt: String,
    val createdAt: String
)
