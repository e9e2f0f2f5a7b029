package com.ixmevel.callevel.runrank

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The records the run rank screen can rank trips by. [getAnalyticsString] is the button name in
 * the analytics events.
 */
enum class RecordTypes(val getAnalyticsString: String) {
    FastestPaceRun("Fastest Pace"),
    FastestPaceWalk("Fastest Pace"),
    FastestPaceRide("Fastest Pace"),
    LongestRun("Longest Distance"),
    LongestWalk("Longest Distance"),
    LongestRide("Longest Distance"),
    MostElevationGained("Elevation"),
    FiveK("5k"),
    TenK("10k"),
    HalfMarathon("Half Marathon"),
    Marathon("Marathon");

    companion object {
        /**
         * The record types offered for an activity type, in filter order: pace, distance and
         * climb for runs, walks and rides, and the race lengths for runs. The list does not
         * depend on the unit system.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getAllRecordTypesForActivityType(activityType: ActivityType, isMetric: Boolean): List<RecordTypes> =
            when (activityType) {
                ActivityType.RUN -> listOf(FastestPaceRun, LongestRun, MostElevationGained, FiveK, TenK, HalfMarathon, Marathon)
                ActivityType.WALK -> listOf(FastestPaceWalk, LongestWalk, MostElevationGained)
                ActivityType.BIKE -> listOf(FastestPaceRide, LongestRide, MostElevationGained)
                else -> listOf(MostElevationGained)
            }
    }
}
