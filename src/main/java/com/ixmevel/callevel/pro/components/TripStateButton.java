package com.ixmevel.callevel.pro.components;

import android.content.Context;
import android.util.AttributeSet;

import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TrackingState;

/**
 * The trip's play/pause button: a TripStateView that reports the state its icon stands for. While
 * the play icon shows the trip is paused; while the pause icon shows it is tracking.
 */
public class TripStateButton extends TripStateView {

    public TripStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingState getShownState() {
        final Mode mode = getCurrentMode();
        return (mode == Mode.PLAY_TO_PAUSE || mode == Mode.PLAY_TO_STOP) ? TrackingState.PAUSED : TrackingState.TRACKING;
    }

    @Override
    public void toggle() {
        super.toggle();
    }

    /**
     * Records whether the trip was last set to paused, for views that read it before the
     * running animation has ended.
     */
    public void forcePauseHackValue(boolean paused) {
        TripStateView.lastSetToPauseHack = paused;
    }
}
