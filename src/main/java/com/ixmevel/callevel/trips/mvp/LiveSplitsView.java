/*
 * Splits screen contract: the presenter pushes a whole LiveSplit, then the elapsed time, the
 * average pace, and the current split's formatted distance and duration.
 */
package com.ixmevel.callevel.trips.mvp;

import com.ixmevel.callevel.ui.base.IBaseFragmentView;

public interface LiveSplitsView extends IBaseFragmentView, ILiveTrackingPauseState {
    void updateAllSplits(LiveSplit split);

    void updateElapsedTime(String elapsedTime);

    void updateCurrentSplitDistance(String distance);

    void updateCurrentSplitDuration(String duration);

    void updateStats(String tripAvgPace, String tripAvgPaceLabel);
}
