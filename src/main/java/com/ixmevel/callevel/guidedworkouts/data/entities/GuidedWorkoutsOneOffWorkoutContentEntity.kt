/*
 * Describes a one-off workout: plan and coach UUIDs, a Long length with unit string, audio type
 * and ActivityType.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities

import com.ixmevel.callevel.trips.model.ActivityType

data class GuidedWorkoutsOneOffWorkoutContentEntity(
    val uuid: String,
    val planUUID: String,
    val coachUUID: String,
    val length: Long,
    val lengthUnit: String,
    val audioType: String,
    val requiresGo: Boolean,
    val activityType: ActivityType
)
