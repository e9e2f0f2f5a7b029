/*
 * Per-stat averages. Every field defaults to zero.
 */
package com.ixmevel.callevel.me.lifetimeStats.data.model

data class AvgLineStats(
    val distance: Double = 0.0,
    val numActivities: Double = 0.0,
    val calories: Double = 0.0,
    val elevation: Double = 0.0,
    val duration: Long = 0,
)
