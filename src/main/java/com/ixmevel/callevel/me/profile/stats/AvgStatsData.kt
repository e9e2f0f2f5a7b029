/*
 * Averaged stats for a period; every field defaults to zero, so a no-argument instance is valid.
 */
package com.ixmevel.callevel.me.profile.stats

data class AvgStatsData(
    val distance: Double = 0.0,
    val pace: Double = 0.0,
    val numActivities: Int = 0,
    val calories: Double = 0.0,
    val elevation: Double = 0.0,
    val duration: Long = 0L
)
