/*
 * Maps each interval pace to a localized label and to a lowercase serialized token, and maps a
 * token back to a pace. SLOW, STEADY and FAST describe effort by feel. PACE and PACE_RANGE are the
 * kinds that TimeInterval pairs with numeric target paces. Only the three feel-based constants are
 * exposed through staticPaceValues.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.R;

import java.util.Arrays;

public enum IntervalPace {
    SLOW(R.string.workouts_intervalSlow),
    STEADY(R.string.workouts_intervalSteady),
    FAST(R.string.workouts_intervalFast),
    PACE(R.string.workouts_intervalPaceBasedPace),
    PACE_RANGE(R.string.workouts_intervalPaceRangeBasedPace);

    private final static IntervalPace[] staticPaceValues;
    private static final String TAG = IntervalPace.class.getSimpleName();
    static{
        // Only the feel-based paces go into this array; PACE and PACE_RANGE are left out.
        staticPaceValues = new IntervalPace[] {SLOW, STEADY, FAST};
    }
    private final int uiString;
    private IntervalPace(int uiString) {
        this.uiString = uiString;
    }
    public String getUiString(Context context) {
        return context.getString(uiString);
    }

    /**
     * Compares against enum names and serialized tokens, ignoring case. Returns null when nothing matches, including for
     * null input, so callers must check the result.
     */
    public static IntervalPace deserialize(String value) {
        for (IntervalPace pace : values()) {
            if (pace.name().equalsIgnoreCase(value) || pace.serialize().equalsIgnoreCase(value)) {
                return pace;
            }
        }
        return null;
    }

    public static IntervalPace[] staticPaceValues() {
        // Returns the shared static array itself rather than a copy, so a caller that writes into
        // it changes what every later caller sees.
        return staticPaceValues;
    }

    public String serialize() {
        switch (this) {
            case FAST:
                return "fast";
            case STEADY:
                return "steady";
            case SLOW:
                return "slow";
            case PACE:
                return "pace";
            case PACE_RANGE:
                return "pace-range";
        }

        // Every constant is handled above; Java still requires a return after the switch.
        return "";
    }

    @Override
    public String toString() {
        // Every call logs the full current stack trace at error level before returning the
        // constant name. Concatenating a pace into a string or log message therefore also produces
        // an error log entry.
        String str = "Sam here's a usage of Pace.toString(): " + Arrays.toString(Thread.currentThread().getStackTrace());
        LogUtil.e(TAG, str);
        return super.toString();
    }
}
