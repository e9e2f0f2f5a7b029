/*
 * Lists the kinds of interval pace: three effort levels and two kinds with numeric targets, each
 * linked to a localized label. It converts between constants and their lowercase storage strings,
 * enum names or labels, and returns null when nothing matches.
 */
package com.ixmevel.callevel.trips.training;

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

    /**
     * The three paces that need no numeric target. staticPaceValues() returns this same array
     * instance.
     */
    private static final IntervalPace[] staticPaceValues = {SLOW, STEADY, FAST};

    private static final String TAG = IntervalPace.class.getSimpleName();

    private final int uiString;

    /**
     * Matches the enum name or the serialize() form case-insensitively. Returns null when nothing
     * matches.
     */
    public static IntervalPace deserialize(String pace) {
        // For example, "PACE_RANGE", "pace_range" and "pace-range" all give PACE_RANGE. A null
        // argument matches nothing and returns null.
        for (IntervalPace p : values()) {
            if (p.name().equalsIgnoreCase(pace) || p.serialize().equalsIgnoreCase(pace)) {
                return p;
            }
        }
        return null;
    }

    public static IntervalPace fromUiString(String uiString, Context context) {
        // Compares against labels resolved through the given context, so the result depends on its
        // current locale.
        for (IntervalPace p : values()) {
            if (p.getUiString(context).equalsIgnoreCase(uiString)) {
                return p;
            }
        }
        return null;
    }

    public static IntervalPace[] staticPaceValues() {
        return staticPaceValues;
    }

    IntervalPace(int uiString) {
        this.uiString = uiString;
    }

    public String getUiString(Context context) {
        return context.getString(uiString);
    }

    /**
     * Return a serialized representation of this pace, for storage/transmission.
     *
     * @return A serialized representation of this interval
     */
    public String serialize() {
        // The storage form is lowercase, with a hyphen for PACE_RANGE; Interval.serialize() puts
        // it last.
        String str = "";
        switch (this) {
            case SLOW:
                str = "slow";
                break;
            case STEADY:
                str = "steady";
                break;
            case FAST:
                str = "fast";
                break;
            case PACE:
                str = "pace";
                break;
            case PACE_RANGE:
                str = "pace-range";
                break;
        }
        return str;
    }

    @Override
    public String toString() {
        // Logs the calling stack trace at error level on every call, then returns the plain
        // constant name.
        LogUtil.e(TAG, "Sam here's a usage of Pace.toString(): " + Arrays.toString(Thread.currentThread().getStackTrace()));
        return super.toString();
    }
}
