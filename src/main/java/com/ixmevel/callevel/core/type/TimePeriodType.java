package com.ixmevel.callevel.core.type;

import android.content.Context;

import com.ixmevel.callevel.pro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public enum TimePeriodType {

    WEEK(0, R.string.me_weekly), MONTH(1, R.string.me_monthly);

    private final int value;
    private final int nameResId;

    TimePeriodType(int aValue, int aResourceId) {
        value = aValue;
        nameResId = aResourceId;
    }

    /**
     * Get the time period type specified by the given value.
     *
     * @param timePeriodValue specifies the TimePeriodType enum to return
     * @return timePeriod
     */
    public static TimePeriodType fromValue(int timePeriodValue) {
        // Unknown values fall back to WEEK, so an unrecognised stored value reads as weekly.
        TimePeriodType timePeriod = TimePeriodType.WEEK;
        for (TimePeriodType currentTimePeriod : TimePeriodType.values()) {
            if (currentTimePeriod.getValue() == timePeriodValue) {
                timePeriod = currentTimePeriod;
                break;
            }
        }
        return timePeriod;
    }

    /**
     * Get the current time period's name
     *
     * @param context The context to get the string resource from
     * @return String resource corresponding to the current time period
     */
    public String getCurrentTimePeriodName(Context context) {
        // Any value other than WEEK's is treated as MONTH. That gives the abbreviated current
        // month in the default locale, e.g. "Mar" in an English locale.
        if (value == TimePeriodType.WEEK.getValue()) {
            return context.getString(R.string.me_thisWeek);
        } else {
            return new SimpleDateFormat("MMM", Locale.getDefault()).format(new Date());
        }
    }

    /**
     * Get the localized name of the given time period Type
     *
     * @param context the context used to retrieve the resources
     * @return The time period's name
     */
    public String getName(Context context) {
        return context.getResources().getString(nameResId);
    }

    /**
     * Get the previous time period's name
     *
     * @param context The context to get the string resource from
     * @return String resource corresponding to the previous time period
     */
    public String getPreviousTimePeriodName(Context context) {
        if (value == TimePeriodType.WEEK.getValue()) {
            return context.getString(R.string.me_lastWeek);
        } else {
            // SimpleDateFormat is not thread-safe, so it is created per call rather than kept in a
            // shared field.
            DateFormat df = new SimpleDateFormat("MMM", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            // Calendar.add also rolls the year back. In January this gives December of the
            // previous year.
            calendar.add(Calendar.MONTH, -1);

            return df.format(calendar.getTime());
        }
    }

    /**
     * Get the numeric value of the given time period Type
     *
     * @return The numeric representation of the time period
     */
    public int getValue() {
        return value;
    }
}
