/*
 * Records one completed workout, its optional trip, Double timestamps and a sync flag.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

data class GuidedWorkoutsCompletedWorkoutEntity(
    val uuid: String,
    val workoutUuid: String,
    val tripUuid: String?,
    val timeCompleted: Double,
    val updatedAt: Double,
    val createdAt: Double,
    val isSynced: Boolean
)
