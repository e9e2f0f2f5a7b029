package com.ixmevel.callevel.trips.live.viewpager.currentInterval

import com.ixmevel.callevel.trips.live.viewpager.uiStates.LiveTripStatsUiState
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState

/**
 * What the current-interval page of a live workout shows: the trip's stats, the running interval
 * and, when it should be announced, the next one.
 */
data class LiveTripCurrentIntervalUiState(
    val tripStatsUiState: LiveTripStatsUiState,
    val splitUiState: SplitUiState,
    val splitPosition: Int,
    val nextSplitUiState: SplitUiState?,
    val isMetricUnits: Boolean,
    val speedSelected: Boolean,
    val shouldShowNextInterval: Boolean,
    val isIndoor: Boolean
)
