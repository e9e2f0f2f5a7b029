/*
 * Two reporting periods, each with a stable integer code and a localized name resource, plus
 * helpers that label the current and previous period for display.
 */
package com.ixmevel.callevel.model;

import android.content.Context;

import com.ixmevel.callevel.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public enum TimePeriodType {
    WEEK(0, R.string.me_weekly),
    MONTH(1, R.string.me_monthly);

    private final int value;
    private final int nameResId;

    TimePeriodType(int value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    public int getValue() {
        return value;
    }

    public String getName(final Context context) {
        return context.getResources().getString(nameResId);
    }

    /**
     * A week gets a fixed localized label; a month gets the current month abbreviated by the "MMM"
     * pattern in the default locale.
     */
    public String getCurrentTimePeriodName(final Context context) {
        if (value == TimePeriodType.WEEK.getValue()) {
            return context.getString(R.string.me_thisWeek);
        } else {
            return new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date());
        }
    }

    public String getPreviousTimePeriodName(final Context context) {
        if (value == TimePeriodType.WEEK.getValue()) {
            return context.getString(R.string.me_lastWeek);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());
            // Calendar.add rolls the year back as needed, so in January this yields December of
            // the previous year.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            return format.format(cal.getTime());
        }
    }

    /**
     * Unknown codes fall back to WEEK rather than null, so fromValue(7) returns WEEK.
     */
    public static TimePeriodType fromValue(int value) {
        for (TimePeriodType timePeriodType : TimePeriodType.values()) {
            if (timePeriodType.getValue() == value) {
                return timePeriodType;
            }
        }

        return TimePeriodType.WEEK;
    }
}
