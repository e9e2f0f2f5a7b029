package com.ixmevel.callevel.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when at least the given time has gone by since the last click it passed
 * on, so a double tap does not run the action twice.
 */
public class TimedOnClickListener implements View.OnClickListener {

    public interface OnClickListener {
        void onTimedClick(View v);
    }

    private final long minimumIntervalMillis;
    private final OnClickListener listener;
    private long lastClickTime;
    private boolean clicked;

    public TimedOnClickListener(long minimumIntervalMillis, OnClickListener listener) {
        this.minimumIntervalMillis = minimumIntervalMillis;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < minimumIntervalMillis) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        listener.onTimedClick(v);
    }
}
