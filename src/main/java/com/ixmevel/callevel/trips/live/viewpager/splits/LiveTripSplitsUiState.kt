package com.ixmevel.callevel.trips.live.viewpager.splits

import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState

/**
 * What the live splits page shows: the splits so far, which one is running, and how to show them.
 * [shouldScroll] asks the list to scroll to the running split once.
 */
data class LiveTripSplitsUiState(
    val splits: List<SplitUiState>,
    val currentSplitPostion: Int,
    val isMetric: Boolean,
    val isSpeedSelected: Boolean,
    val shouldScroll: Boolean,
    val isIndoor: Boolean,
    val isWorkout: Boolean
) {
    /** The list index of the running split, or -1 when there is none. */
    val indexOfCurrentSplit: Int
        get() = if (currentSplitPostion in splits.indices) currentSplitPostion else -1

    val scrollToCurrentSplit: Boolean
        get() = shouldScroll
}
