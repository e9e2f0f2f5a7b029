package com.ixmevel.callevel.util;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.preference.settings.UserSettings;

import java.util.Date;

/**
 * Every range is fixed at construction from one snapshot of now, so an instance held past midnight
 * or a period boundary returns stale dates.
 */
public class StartEndDateUtil {
    private final Date today = new Date();
    private final Date thisWeekStart;
    private final Date thisMonthStart;
    private final Date thisYearStart;

    public StartEndDateUtil(UserSettings userSettings) {
        int firstDayOfWeek = userSettings.getInt("firstDayOfWeek", 1); // default set to sunday (1)
        thisWeekStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, firstDayOfWeek);
        thisMonthStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.MONTH, firstDayOfWeek);
        thisYearStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.YEAR, firstDayOfWeek);
    }

    /**
     * Each end is the following period's start, so last month ends exactly where this month begins
     * and adjacent ranges share one boundary instant.
     */
    public Date getLastMonthEnd() {
        return thisMonthStart;
    }

    public Date getLastMonthStart() {
        return DateTimeUtils.dayByAddingMonths(thisMonthStart, -1);
    }

    public Date getLastWeekEnd() {
        return thisWeekStart;
    }

    public Date getLastWeekStart() {
        return DateTimeUtils.dayByAddingDays(thisWeekStart, -7);
    }

    public Date getLastYearEnd() {
        return thisYearStart;
    }

    public Date getLastYearStart() {
        return DateTimeUtils.dateBySubtractingYears(thisYearStart, 1);
    }

    public Date getThisMonthEnd() {
        return DateTimeUtils.dayByAddingMonths(thisMonthStart, 1);
    }

    public Date getThisMonthStart() {
        return thisMonthStart;
    }

    public Date getThisWeekEnd() {
        return DateTimeUtils.dayByAddingDays(thisWeekStart, 7);
    }

    public Date getThisWeekStart() {
        return thisWeekStart;
    }

    public Date getThisYearEnd() {
        // Subtracting -1 years adds one, giving next year's start.
        return DateTimeUtils.dateBySubtractingYears(thisYearStart, -1);
    }

    public Date getThisYearStart() {
        return thisYearStart;
    }
}
