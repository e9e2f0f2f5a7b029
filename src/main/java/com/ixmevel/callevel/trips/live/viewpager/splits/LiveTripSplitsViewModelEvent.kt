/*
 * Instructions to the splits page: set units and speed mode, show the pause state with an
 * animation duration, and render newly fetched splits.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

import com.ixmevel.callevel.trips.mvp.LiveSplit
sealed class LiveTripSplitsViewModelEvent {
    data class SetupView(val useMetric: Boolean, val displaySpeed: Boolean) : LiveTripSplitsViewModelEvent()
    data class DisplayViewState(val isPaused: Boolean, val animationDuration: Long) : LiveTripSplitsViewModelEvent()
    data class FetchedLiveSplits(val liveSplit: LiveSplit) : LiveTripSplitsViewModelEvent()
}
