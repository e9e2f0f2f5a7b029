package com.ixmevel.callevel.trips.heartrate

/**
 * Time spent in one heart rate zone: [time] in seconds, [percentage] of the total as a 0..1
 * fraction, and the zone's bpm range.
 */
data class ZoneData(
    val time: Long,
    val percentage: Double,
    val minBpm: Int,
    val maxBpm: Int
)
