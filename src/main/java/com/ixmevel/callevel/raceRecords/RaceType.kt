/*
 * Defines the four fixed race lengths. Each one ties together a record category, a preference
 * prefix, inclusive distance bounds in meters and a name resource, which RaceLengthRecord reads to
 * filter, query and label runs.
 */
package com.ixmevel.callevel.raceRecords

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.ui.R

enum class RaceType(
    val recordType: RaceRecordType,
    val prefPrefix: String,
    val minDistance: Double,
    val maxDistance: Double,
    @StringRes val nameRes: Int
) {
    FIVE_K(
        RaceRecordType.FIVE_K,
        "5k_",
        4800.0,
        5300.0,
        R.string.trip_records_5K
    ),
    TEN_K(
        RaceRecordType.TEN_K,
        "10k_",
        9800.0,
        10500.0,
        R.string.trip_records_10K
    ),
    HALF_MARATHON(
        RaceRecordType.HALF_MARATHON,
        "halfMarathon_",
        20600.0,
        22370.0,
        R.string.trip_records_halfMarathon
    ),
    MARATHON(
        RaceRecordType.MARATHON,
        "marathon_",
        41200.0,
        44600.0,
        R.string.trip_records_marathon
    );

    /**
     * The when covers every constant without an else branch, so adding a race type requires a new
     * branch here. The isMetric flag changes the badge only for the half marathon and marathon.
     */
    @DrawableRes
    fun getCelebrationMedalResourceForDistanceUnits(isMetric: Boolean) = when (this) {
        FIVE_K -> R.drawable.ic_badge_5k
        TEN_K -> R.drawable.ic_badge_10k
        HALF_MARATHON -> if (isMetric) R.drawable.ic_badge_21k else R.drawable.ic_badge_13_1
        MARATHON -> if (isMetric) R.drawable.ic_badge_42k else R.drawable.ic_badge_26_2
    }
}
