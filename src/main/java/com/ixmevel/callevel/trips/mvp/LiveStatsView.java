/*
 * Stats screen contract that takes a LiveTripStats snapshot to display, a calories visibility
 * toggle, and pause and resume states.
 */
package com.ixmevel.callevel.trips.mvp;

import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.ui.base.IBaseFragmentView;

public interface LiveStatsView extends IBaseFragmentView, ILiveTrackingPauseState {
    void displayStats(LiveTripStats tripStats);
    void showHideCalories(boolean show);
}
