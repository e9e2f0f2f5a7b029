/*
 * Contract for the live splits page. Along with pause state, it takes the full split list and
 * nullable text for a stat and its label, the elapsed time, and the current split's distance and
 * duration.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

import com.ixmevel.callevel.trips.mvp.LiveSplit
import com.ixmevel.callevel.trips.live.viewpager.ILiveTrackingPauseState
import com.ixmevel.callevel.ui.base.IBaseFragmentView

interface LiveSplitsView : IBaseFragmentView, ILiveTrackingPauseState {

    fun updateAllSplits(liveSplit: LiveSplit)
    fun updateStats(stat: String?, label: String?)
    fun updateElapsedTime(time: String?)
    fun updateCurrentSplitDistance(distance: String?)
    fun updateCurrentSplitDuration(duration: String?)
}
