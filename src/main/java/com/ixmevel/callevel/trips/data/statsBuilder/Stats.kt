package com.ixmevel.callevel.trips.data.statsBuilder

/**
 * Raw stats as a [StatsBuilder] reads them from a source: distance in meters, calories in kcal,
 * speed in meters per second, pace in seconds per meter and time in seconds.
 */
data class Stats(
    val distance: Double,
    val calories: Double,
    val speed: Double,
    val pace: Double,
    val time: Long = 0L
)
