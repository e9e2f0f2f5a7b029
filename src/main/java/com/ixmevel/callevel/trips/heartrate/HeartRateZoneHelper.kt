package com.ixmevel.callevel.trips.heartrate

import com.ixmevel.callevel.trips.heartrate.helper.ZoneData

/**
 * Time-in-zone by linear interpolation of bpm between consecutive samples.
 */
class HeartRateZoneHelper(private val calculator: HeartRateZoneCalculator) {
    private val maxHR = calculator.maxHeartRate

    /**
     * Build the result map with raw zone durations (in seconds).
     */
    private fun buildZoneDataMap(
        zoneDurations: Map<HeartRateZoneCalculator.HeartRateZone, Double>,
        totalDurationSeconds: Double
    ): Map<HeartRateZoneCalculator.HeartRateZone, ZoneData> {
        val zoneBoundaries = calculator.getZoneBoundaries()

        return zoneBoundaries.mapValues { (zone, boundary) ->
            val timeSeconds = zoneDurations[zone] ?: 0.0
            // A zero total gives 0 instead of dividing by zero. The percentage is a 0..1 fraction,
            // not 0..100.
            val percentage = if (totalDurationSeconds > 0) timeSeconds / totalDurationSeconds else 0.0

            ZoneData(
                duration = timeSeconds.toLong(),
                percentage = percentage,
                minBpm = boundary.lowerBound,
                maxBpm = boundary.upperBound
            )
        }
    }

    /**
     * Compute and return raw zone durations (in seconds) for a trip's heart rate data.
     */
    private fun calculateRawZoneDurations(
        data: List<DataPoint>
    ): Map<HeartRateZoneCalculator.HeartRateZone, Double> {
        val zoneDurations = mutableMapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone2 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone3 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone4 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone5 to 0.0
        )
        // Each adjacent pair is one segment, so n samples give n-1 segments. The segment sums
        // equal last minus first timestamp only when samples are in time order.
        for (i in 0 until data.size - 1) {
            val durations = integrateSegment(data[i], data[i + 1])
            durations.forEach { (zone, dur) ->
                zoneDurations[zone] = zoneDurations.getValue(zone) + dur
            }
        }
        return zoneDurations
    }

    /**
     * Map heart‑rate (bpm) to HeartRateZone using calculator.
     */
    private fun getZone(bpm: Int): HeartRateZoneCalculator.HeartRateZone =
        calculator.calculateHeartRateZone(bpm)

    /**
     * Split a segment between two samples (p1, p2) at zone‑boundaries
     * and return list of (zone, durationSeconds).
     */
    private fun integrateSegment(
        p1: DataPoint,
        p2: DataPoint
    ): List<Pair<HeartRateZoneCalculator.HeartRateZone, Double>> {
        // times in seconds
        val t1 = p1.timeStamp / 1000.0
        val t2 = p2.timeStamp / 1000.0
        val dt = t2 - t1

        // raw bpm values
        val bpm1 = p1.bpmValue
        val bpm2 = p2.bpmValue

        // A flat segment sits wholly in one zone; returning here also keeps bpm2 - bpm1 from being
        // zero below.
        if (bpm1 == bpm2) {
            return listOf(getZone(bpm1) to dt)
        }

        // find boundaries that lie strictly between bpm1 and bpm2
        val boundaries = calculator.hrZoneBoundariesList
        val minBpm = minOf(bpm1, bpm2)
        val maxBpm = maxOf(bpm1, bpm2)
        // The boundaries are bpm values, not percentages. A boundary exactly equal to an endpoint
        // is not a crossing.
        val crossovers = boundaries
            .filter { it > minBpm && it < maxBpm }

        // compute timestamps where crossovers occur
        val times = mutableListOf(t1)
        crossovers.forEach { bPct ->
            val frac = (bPct - bpm1) / (bpm2 - bpm1)
            times += t1 + frac * dt
        }
        times += t2
        // When bpm falls, ascending boundaries yield descending times; sorting restores time order
        // for slicing.
        times.sort()

        // now slice between consecutive timestamps
        val zones = mutableListOf<Pair<HeartRateZoneCalculator.HeartRateZone, Double>>()
        for (i in 0 until times.size - 1) {
            val ta = times[i]
            val tb = times[i + 1]
            // The midpoint lies strictly inside one slice, so its interpolated bpm picks that
            // slice's zone without sitting on a boundary.
            val mid = (ta + tb) / 2.0
            val bpmMid = bpm1 + ((mid - t1) / dt) * (bpm2 - bpm1)
            val bpmInt = bpmMid.toInt()
            val zone = getZone(if (boundaries.any { it > bpmInt && it <= bpmMid }) bpmInt + 1 else bpmInt)
            zones += zone to (tb - ta)
        }
        return zones
    }

    /**
     * Public API: calculate time‑in‑zone for a single trip's heart rate data.
     * Returns a map of zones to ZoneData.
     */
    fun calculateZoneTimes(
        data: List<DataPoint>
    ): Map<HeartRateZoneCalculator.HeartRateZone, ZoneData> {
        // Fewer than two samples returns an empty map, not zero-filled zones.
        if (data.size < 2) return emptyMap()

        val zoneDurations = calculateRawZoneDurations(data)
        val totalDuration = (data.last().timeStamp - data.first().timeStamp) / 1000.0
        return buildZoneDataMap(zoneDurations, totalDuration)
    }

    /**
     * Calculate time-in-zone across multiple trips.
     * Combines zone durations from all trips and returns ZoneData map.
     *
     * @param dataLists List of heart rate data lists from multiple trips
     * @return Map of HeartRateZone to aggregated ZoneData across all trips
     */
    fun calculateZoneTimesForMultipleTrips(
        dataLists: List<List<DataPoint>>
    ): Map<HeartRateZoneCalculator.HeartRateZone, ZoneData> {
        // Initialize accumulator for all zones
        val totalZoneDurations = mutableMapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone2 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone3 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone4 to 0.0,
            HeartRateZoneCalculator.HeartRateZone.Zone5 to 0.0
        )

        // Accumulate zone durations from each trip
        var totalDuration = 0.0

        // Trips with fewer than two samples add neither zone time nor total time. Percentages use
        // the combined total.
        dataLists.forEach { data ->
            if (data.size >= 2) {
                val zoneDurations = calculateRawZoneDurations(data)

                zoneDurations.forEach { (bucket, dur) ->
                    totalZoneDurations[bucket] = totalZoneDurations.getValue(bucket) + dur
                }

                totalDuration += (data.last().timeStamp - data.first().timeStamp) / 1000.0
            }
        }

        return buildZoneDataMap(totalZoneDurations, totalDuration)
    }
}
