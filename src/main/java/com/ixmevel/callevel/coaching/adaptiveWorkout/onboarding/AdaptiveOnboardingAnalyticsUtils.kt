/*
 * Turns raw values into bucketed range labels for adaptive-workout analytics. A distance in miles,
 * or a time in minutes, is rounded down to a multiple of the bucket size, and the label runs from
 * that multiple to one bucket above it.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.MILES
import com.ixmevel.callevel.logging.analytics.LoggableType
import kotlin.math.floor

object AdaptiveOnboardingAnalyticsUtils {
    val ANALYTICS_LOGGABLE_TYPE = LoggableType.ADAPTIVE_WORKOUT

    private const val PATTERN_HOUR_MIN_SEC_TIME_FORMAT = "%dh:%dm:%ds"

    /**
     * Rounds down to a multiple of floorVal, then truncates to Int; for example, 12.3 with 5.0
     * gives 10.
     */
    private fun floor(value: Double, floorVal: Double) =
            (floor(value / floorVal) * floorVal).toInt()

    private fun getBucketMaxForValue(value: Double, bucket: Int) =
            floor(value, bucket.toDouble()) + bucket

    fun formatTimeString(hours: Int, mins: Int, secs: Int) =
        String.format(PATTERN_HOUR_MIN_SEC_TIME_FORMAT, hours, mins, secs)

    /**
     * Example: 12.3 miles with bucket 5 gives a max of 15 and "10 mi - 15 mi". An exact 10.0 also
     * gives "10 mi - 15 mi", so a boundary value starts its bucket.
     */
    fun getDistanceRangeInMiles(distance: Distance, bucketSize: Int = 5): String {
        val maxDistForValue = getBucketMaxForValue(distance.getDistanceMagnitude(MILES), bucketSize)
        return "${maxDistForValue - bucketSize} mi - $maxDistForValue mi"
    }

    /**
     * Example: 1 h 7 min is 67 minutes, which gives a bucket max of 70 and a lower end of 65, so
     * the result is "1h:5m:0s - 1h:10m:0s". The lower end's leftover minutes go in the minutes
     * slot.
     */
    fun getTimeRange(hours: Int, mins: Int, bucketSize: Int = 5): String {
        val timeRangeMinutes = getBucketMaxForValue((hours * 60.0) + mins.toDouble(), bucketSize)
        val durationHours = floor(timeRangeMinutes / 60.0).toInt()
        val minHours = timeRangeMinutes - bucketSize
        val minHoursMinutes = floor(minHours / 60.0).toInt()
        val minHoursSeconds = minHours - (minHoursMinutes * 60)
        return "${formatTimeString(minHoursMinutes, minHoursSeconds, 0)} - " +
                formatTimeString(durationHours, timeRangeMinutes - (durationHours * 60), 0)
    }
}
