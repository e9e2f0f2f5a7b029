/*
 * Holds the heart rate and current pace shown for a live trip, built from LiveTripStats by
 * createUiState, which turns heartrate into a nullable Int through getKtOptional.
 */
package com.ixmevel.callevel.trips.live.viewpager.uiStates

import com.ixmevel.callevel.core.extensions.getKtOptional
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats

data class LiveTripStatsUiState(
    val heartRate: Int?,
    val currentPaceSpeed: String
) {
    companion object {
        fun createUiState(tripStats: LiveTripStats): LiveTripStatsUiState {
            return LiveTripStatsUiState(
                heartRate = tripStats.heartrate.getKtOptional(),
                currentPaceSpeed = tripStats.currentPace
            )
        }
    }
}
