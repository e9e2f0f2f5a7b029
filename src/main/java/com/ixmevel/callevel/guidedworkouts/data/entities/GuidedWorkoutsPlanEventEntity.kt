/*
 * Holds one recorded plan action as an immutable value.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

/**
 * Every field is a val, so changing isSynced requires copy().
 */
data class GuidedWorkoutsPlanEventEntity(

    val uuid: String,

    val planUuid: String,

    val action: String,

    val actionTime: Double,

    val updatedAt: Double,

    val createdAt: Double,

    val isSynced: Boolean
)
