package com.ixmevel.callevel.healthconnect.repository.sync

/**
 * The totals of one Health Connect exercise session: distance in meters, duration in seconds,
 * elevation gain in meters, calories in kcal, the average heart rate, the recording device and
 * the source ("" when the app wrote the session itself).
 */
data class HealthConnectTripMetaData(
    val distance: Double,
    val duration: Long?,
    val elevationGain: Double?,
    val activeCalories: Double?,
    val averageHeartRate: Long?,
    val device: String,
    val source: String,
    val totalSteps: Long
)
