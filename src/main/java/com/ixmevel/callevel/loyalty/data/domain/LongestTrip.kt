/*
 * Holds one trip's summary figures; distance, pace, elevation and heart rate are nullable, whereas
 * duration and start time are not.
 */
package com.ixmevel.callevel.loyalty.data.domain

import com.ixmevel.callevel.trips.model.ActivityType

data class LongestTrip(
    val tripUuid: String,
    val tripName: String,
    val tripStartTime: Long,
    val activityType: ActivityType,
    val distanceMeters: Double?,
    val paceSecondsPerMeter: Double?,
    val timeSeconds: Long,
    val elevationMeters: Double?,
    val heartRate: Int?
)
