package com.ixmevel.callevel.runrank

import com.ixmevel.callevel.raceRecords.RaceType

/**
 * The inclusive bounds of a record query, as strings for the query arguments: meters of
 * distance, or meters of climb for [RecordTypes.MostElevationGained].
 */
data class RecordBounds(val lower: String, val upper: String)

/**
 * The race lengths take the distance window of their [RaceType]; the other records have no lower
 * bound.
 */
fun getMinValue(recordTypes: RecordTypes): Double = raceTypeOf(recordTypes)?.minDistance ?: 0.0

/**
 * The race lengths take the distance window of their [RaceType]; the other records have no upper
 * bound.
 */
fun getMaxValue(recordTypes: RecordTypes): Double = raceTypeOf(recordTypes)?.maxDistance ?: Double.MAX_VALUE

private fun raceTypeOf(recordTypes: RecordTypes): RaceType? = when (recordTypes) {
    RecordTypes.FiveK -> RaceType.FIVE_K
    RecordTypes.TenK -> RaceType.TEN_K
    RecordTypes.HalfMarathon -> RaceType.HALF_MARATHON
    RecordTypes.Marathon -> RaceType.MARATHON
    else -> null
}
