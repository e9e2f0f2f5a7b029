/*
 * Holds one workout's content as an immutable value with generated equality, hashing and copy().
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * length is a bare Long and lengthUnit is a String, so the type system never checks that the unit
 * matches the number.
 */
data class GuidedWorkoutsWorkoutContentEntity(

    val uuid: String,

    val phaseUUID: String,

    val coachUUID: String,

    val name: String,

    val description: String,

    val length: Long,

    val lengthUnit: String,

    val requiresGo: Boolean,

    val activityType: ActivityType,

    val audioType: String,

    val position: Int
)
