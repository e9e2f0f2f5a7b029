/*
 * Six kinds of statistic, each with a fixed integer index.
 */
package com.ixmevel.callevel.me.profile.stats

enum class StatsType(
    val index: Int
) {
    DISTANCE(0),
    AVG_PACE(1),
    ACTIVITIES(2),
    CALORIES(3),
    ELEVATION(4),
    TIME(5);

    companion object {
        /**
         * Any unmatched index, such as 9, maps to DISTANCE.
         */
        fun fromInt(index: Int) = StatsType.entries.associateBy { it.index }[index] ?: DISTANCE
    }
}
