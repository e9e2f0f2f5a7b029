/*
 * Groups the three selections the repository saves and restores as one value.
 */
package com.ixmevel.callevel.me.profile.stats

data class Metrics(
    val selectedTimeSegment: StatsTabEnum,
    val selectedActivityType: Int,
    val selectedStatsType: StatsType
)
