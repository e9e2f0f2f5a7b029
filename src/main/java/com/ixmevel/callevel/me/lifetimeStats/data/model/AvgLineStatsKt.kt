/*
 * Averages distance, activity count, calories, climb and duration over a list of totals. Each stat
 * drops its own zero entries first, so zeros never lower an average.
 */
@file:JvmName("AvgLineStatsKt")

package com.ixmevel.callevel.me.lifetimeStats.data.model

import com.ixmevel.callevel.trips.model.PersonalTotalStat

/** Averages each stat over the entries where it is non-zero. */
fun List<PersonalTotalStat>.computeAvgLineStats(): AvgLineStats {
    // Empty input returns the all-zero defaults.
    if (isEmpty()) return AvgLineStats()

    // The filtering is done per stat, so each stat can have a different divisor. For example,
    // distances 0.0, 4.0, 8.0 average to 6.0. Duration is averaged as a Double and then truncated
    // by toLong, so 2.5 becomes 2.
    return AvgLineStats(
        distance = this
            .map(PersonalTotalStat::getTotalDistance)
            .filterNot { it == 0.0 }
            .let {
                // When every entry is zero the filtered list is empty, and average() would give
                // NaN, so 0.0 is used instead.
                if (it.isEmpty()) 0.0
                else it.average()
            },
        numActivities = this
            .map(PersonalTotalStat::getNumActivities)
            .filterNot { it == 0 }
            .let {
                if (it.isEmpty()) 0.0
                else it.average()
            },
        calories = this
            .map(PersonalTotalStat::getTotalCalories)
            .filterNot { it == 0 }
            .let {
                if (it.isEmpty()) 0.0
                else it.average()
            },
        elevation = this
            .map(PersonalTotalStat::getTotalClimb)
            .filterNot { it == 0 }
            .let {
                if (it.isEmpty()) 0.0
                else it.average()
            },
        duration = this
            .map(PersonalTotalStat::getTotalDuration)
            .filterNot { it == 0.0 }
            .let { if (it.isEmpty()) 0.0 else it.average() }
            .toLong(),
    )
}
