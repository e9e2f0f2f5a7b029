/*
 * Holds one trip's summary as immutable values; distance, pace, elevation and heart rate may be
 * null, but time cannot.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LongestTripDTO(
    val tripUuid: String,
    val tripName: String,
    val tripStartTime: Long,
    val activityType: String,
    val distanceMeters: Double?,
    val paceSecondsPerMeter: Double?,
    val timeSeconds: Long,
    val elevationMeters: Double?,
    val heartRate: Int?,
)
