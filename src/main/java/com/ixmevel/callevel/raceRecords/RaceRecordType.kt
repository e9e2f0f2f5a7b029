/*
 * Lists the six record categories and maps each one to an analytics label and badge drawables.
 * Only the half marathon and marathon badges depend on metric units. Display ordering is delegated
 * to the uiSortOrder extension.
 */
package com.ixmevel.callevel.raceRecords

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.ui.R

enum class RaceRecordType {
    DISTANCE,
    ELEVATION,
    FIVE_K,
    TEN_K,
    HALF_MARATHON,
    MARATHON;

    fun uiCompare(other: RaceRecordType): Int {
        // Returns a negative value when this type sorts before other. For example, comparing
        // DISTANCE with MARATHON compares 0 with 5.
        return uiSortOrder.compareTo(other.uiSortOrder)
    }

    fun getAnalyticsName() = when (this) {
        DISTANCE -> "Longest Distance"
        ELEVATION -> "Elevation"
        FIVE_K -> "5k"
        TEN_K -> "10k"
        HALF_MARATHON -> "Half Marathon"
        MARATHON -> "Marathon"
    }

    /**
     * Returns the same drawable as getCellIconPRRes for every constant.
     */
    @DrawableRes
    fun getGridIconPRRes(isMetric: Boolean): Int {
        return when (this) {
            DISTANCE -> R.drawable.ic_badge_longest_distance
            ELEVATION -> R.drawable.ic_badge_high_elevation
            FIVE_K -> R.drawable.ic_badge_5k
            TEN_K -> R.drawable.ic_badge_10k
            HALF_MARATHON -> if (isMetric) R.drawable.ic_badge_21k else R.drawable.ic_badge_13_1
            MARATHON -> if (isMetric) R.drawable.ic_badge_42k else R.drawable.ic_badge_26_2
        }
    }

    @DrawableRes
    fun getCellIconPRRes(isMetric: Boolean): Int {
        return when (this) {
            DISTANCE -> R.drawable.ic_badge_longest_distance
            ELEVATION -> R.drawable.ic_badge_high_elevation
            FIVE_K -> R.drawable.ic_badge_5k
            TEN_K -> R.drawable.ic_badge_10k
            HALF_MARATHON -> if (isMetric) R.drawable.ic_badge_21k else R.drawable.ic_badge_13_1
            MARATHON -> if (isMetric) R.drawable.ic_badge_42k else R.drawable.ic_badge_26_2
        }
    }
}
