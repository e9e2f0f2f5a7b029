/*
 * Contract the stats presenter uses to push trip figures and calories visibility to a screen.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats;

import com.ixmevel.callevel.ui.base.IBaseFragmentView;

public interface LiveStatsView extends IBaseFragmentView {
    void displayStats(final LiveTripStats liveTripStats);

    void showHideCalories(boolean showCalories);
}
