package com.ixmevel.callevel.trips.heartrate

import java.util.Calendar

class HeartRateZoneCalculator(birthdate: Long) {
    val maxHeartRate: Int

    companion object {
        /**
         * Whole percents of maxHeartRate that separate the five zones. Index i is the upper edge
         * of HeartRateZone entry i, so the order must match the enum. These are the default zone
         * settings.
         */
        val ZONE_FACTORS = listOf(60, 70, 80, 90)

        /**
         * The heart rates at the given percents of [maxHr], truncated like getZoneBoundaries.
         */
        fun computeBoundaries(maxHr: Int, percentages: List<Int>): List<Int> =
            percentages.map { (it / 100.0 * maxHr).toInt() }
    }

    data class ZoneBoundary(val lowerBound: Int, val upperBound: Int)

    enum class HeartRateZone {
        Zone1,
        Zone2,
        Zone3,
        Zone4,
        Zone5
    }

    val hrZoneBoundariesList: List<Double>
        get() = listOf(
            (ZONE_FACTORS[0] / 100.0 * maxHeartRate),
            (ZONE_FACTORS[1] / 100.0 * maxHeartRate),
            (ZONE_FACTORS[2] / 100.0 * maxHeartRate),
            (ZONE_FACTORS[3] / 100.0 * maxHeartRate)
        )

    init{
        // Calculate age from birthdate
        val dobCalendar = Calendar.getInstance().apply { timeInMillis = birthdate }
        val currentCalendar = Calendar.getInstance()
        // Subtracts one when this year's birthday is still ahead. For example, born in month 11
        // and now in month 5 gives the year difference minus one.
        val age = currentCalendar.get(Calendar.YEAR) - dobCalendar.get(Calendar.YEAR) - if (currentCalendar.get(
                Calendar.MONTH
            ) < dobCalendar.get(Calendar.MONTH) ||
            currentCalendar.get(Calendar.MONTH) == dobCalendar.get(Calendar.MONTH) &&
            currentCalendar.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH)
        ) 1 else 0

        // Max heart rate: 208 - (0.7 * age)
        maxHeartRate = 208 - (age * 0.7).toInt()
    }

    fun calculateHeartRateZone(heartRate: Int): HeartRateZone {
        val heartRatePercentage = getHeartRatePercentage(heartRate)

        // Analyze heart rate value with HR boundaries list
        return HeartRateZone.entries.toTypedArray().let { zoneStream ->
            ZONE_FACTORS.forEachIndexed { index, factor ->
                if (heartRatePercentage < factor) {
                    return zoneStream[index]
                }
            }
            // Readings at or above 90% land in the entry after the last factor, Zone5. This
            // needs exactly one more enum entry than factors.
            zoneStream[ZONE_FACTORS.lastIndex + 1]
        }

    }

    fun getHeartRatePercentage(heartRate: Int): Float {
        return (heartRate / maxHeartRate.toFloat()) * 100f
    }

    fun getZoneBoundaries(): Map<HeartRateZone, ZoneBoundary> {
        // Create list: [0, zone1, zone2, zone3, zone4, maxHR] for boundaries
        val hrZoneBoundariesList = listOf(0) + hrZoneBoundariesList.map { it.toInt() } + listOf(maxHeartRate)

        // Age 40 gives max 208 - 28 = 180 and edges 0, 108, 126, 144, 162, 180. Each zone takes a
        // consecutive pair of these.
        val boundaries = HeartRateZone.entries.toTypedArray()

        return boundaries.mapIndexed { index, zone ->
            zone to ZoneBoundary(
                lowerBound = hrZoneBoundariesList[index],
                upperBound = hrZoneBoundariesList[index + 1]
            )
        }.toMap()
    }
}
