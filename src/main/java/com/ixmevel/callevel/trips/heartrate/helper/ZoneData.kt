/*
 * Holds one heart-rate zone's duration, percentage share and bpm bounds.
 */
package com.ixmevel.callevel.trips.heartrate.helper

data class ZoneData(
    val duration: Long,
    val percentage: Double,
    val minBpm: Int,
    val maxBpm: Int
)
