package com.ixmevel.callevel.trips.heartrate

import com.ixmevel.callevel.trips.heartrate.helper.ZoneData

/**
 *  A set of possibilities for what can be displayed for heart rate zone data
 */
sealed class HeartRateZoneUiState {
    /**
     * Actual Data to display
     * @param zoneTimes A map of zone to heart rate data
     */
    data class Data(
        val zoneTimes: Map<HeartRateZoneCalculator.HeartRateZone, ZoneData>,
        val maxDuration: Long = zoneTimes.values.maxOfOrNull { it.duration } ?: 0L
    ) : HeartRateZoneUiState()

    /**
     * No heart rate data found or available
     */
    data object Empty : HeartRateZoneUiState()

    /**
     * Upsell prompt
     */
    data object UpSell : HeartRateZoneUiState()
}
