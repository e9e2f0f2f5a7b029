/*
 * Represents one birthday statistic as a sealed family of data classes, each holding a numeric
 * value and an activity type. getStatFromString is the entry point: it turns a string key and an
 * optional activity name into the matching subclass, so callers can branch on the class rather
 * than on the raw string.
 */
package com.ixmevel.callevel.loyalty.data.domain

import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.trips.model.ActivityType

sealed class BirthdayStat(open val value: Double, open val activityType: ActivityType) {

    companion object {
        const val FASTEST_ACTIVITY = "fastestActivity"
        const val TOTAL_DISTANCE = "totalDistance"
        const val TOTAL_DURATION = "totalDuration"
        const val TOTAL_ELEVATION = "totalElevation"

        fun getStatFromString(type: String, value: Double, activityTypeName: String?): BirthdayStat {
            // A null name skips the lookup, and the orElse fallback is ActivityType.OTHER.
            val activityType = activityTypeName?.let { ActivityType.activityTypeFromName(it) }.orElse { ActivityType.OTHER }

            // Keys must match the constants exactly, so any other string, e.g. "totalCalories",
            // becomes Unknown instead of throwing, and keeps its value and activity type.
            return when (type) {
                TOTAL_DURATION -> TotalDuration(value, activityType)
                TOTAL_DISTANCE -> TotalDistance(value, activityType)
                TOTAL_ELEVATION -> TotalElevation(value, activityType)
                FASTEST_ACTIVITY -> FastestActivity(value, activityType)
                else -> Unknown(value, activityType)
            }
        }
    }

    data class TotalDuration(override val value: Double, override val activityType: ActivityType) : BirthdayStat(value, activityType)
    data class TotalDistance(override val value: Double, override val activityType: ActivityType) : BirthdayStat(value, activityType)
    data class TotalElevation(override val value: Double, override val activityType: ActivityType) : BirthdayStat(value, activityType)
    data class FastestActivity(override val value: Double, override val activityType: ActivityType) : BirthdayStat(value, activityType)
    data class Unknown(override val value: Double, override val activityType: ActivityType) : BirthdayStat(value, activityType)
}
