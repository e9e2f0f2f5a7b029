/*
 * Wraps three static display utility calls in instance methods, so callers can receive it as a
 * dependency and substitute it; each method simply delegates.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Context;

import com.ixmevel.callevel.util.RKDisplayUtils;

public class RKDisplayUtilsWrapper {

    public String formatDistance(Context context, double meters, boolean ignoreValueRounding) {
        return RKDisplayUtils.formatDistance(context, meters, ignoreValueRounding);
    }

    public String formatElapsedTime(double seconds) {
        return RKDisplayUtils.formatElapsedTime(seconds);
    }

    public boolean getUseMetric(Context context) {
        return RKDisplayUtils.getUseMetric(context);
    }
}
