/*
 * View contract for a stopwatch fragment, driven by a presenter. It receives clock-hand angles and
 * rotation animations, a text clock string, and heart-rate text with its zone and maximum rate. It
 * also takes the pause and resume states inherited from ILiveTrackingPauseState.
 */
package com.ixmevel.callevel.trips.mvp;

import android.view.animation.RotateAnimation;

import com.ixmevel.callevel.trips.HeartRateZoneCalculator;
import com.ixmevel.callevel.ui.base.IBaseFragmentView;

/**
 * Displays stopwatch including elapsed time and current HR info.
 */

public interface IStopwatchView extends IBaseFragmentView, ILiveTrackingPauseState  {
    void setClockAngles(float hoursAngle, float minutesAngle);

    void updateHeartrateStats(String heartrateStr,
                              HeartRateZoneCalculator.HeartRateZone zone,
                              float maxRate);

    void showHeartRateLayout();

    void hideHeartRateLayout();

    void startClockAnimations(RotateAnimation hoursAnimation,
                              RotateAnimation minutesAnimation);

    void stopClockAnimations();

    void showClockHands();

    void updateTextClock(String timeString);
}
