/*
 * Works out calendar boundaries for stats: the current and previous week, month and year, plus
 * runs of recent weeks, months or years. The constructor fixes today and the starts of this week,
 * month and year once, using the firstDayOfWeek setting from UserSettings. Every getter derives
 * its value from those three starts, so an instance reflects the moment it was built. Each
 * previous period ends where the current one starts, and each current period ends where the next
 * one would start.
 */
package com.ixmevel.callevel.preference.utils;

import android.content.Context;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StartEndDateUtilImpl implements StartEndDateUtil {
    /**
     * Set by its initializer before the constructor body runs, so all three start dates below are
     * computed from this same moment.
     */
    private final Date today = new Date();
    private final Date thisWeekStart;
    private final Date thisMonthStart;
    private final Date thisYearStart;
    private final int firstDayOfWeek;

    public static StartEndDateUtilImpl newInstance(Context context) {
        return new StartEndDateUtilImpl(UserSettingsFactory.getInstance(context));
    }

    public StartEndDateUtilImpl(UserSettings userSettings) {
        // Read once; a later change to the setting does not affect this instance.
        firstDayOfWeek = userSettings.getInt("firstDayOfWeek", 1); // default set to sunday (1)
        thisWeekStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.WEEK, firstDayOfWeek);
        thisMonthStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.MONTH, firstDayOfWeek);
        thisYearStart = DateTimeUtils.getTimeSpanStartDate(today, DateTimeUtils.TimeSpan.YEAR, firstDayOfWeek);
    }

    @Override
    public Date getLastMonthEnd() {
        return thisMonthStart;
    }

    @Override
    public Date getLastMonthStart() {
        return DateTimeUtils.dayByAddingMonths(thisMonthStart, -1);
    }

    @Override
    public Date getLastWeekEnd() {
        return thisWeekStart;
    }

    @Override
    public Date getLastWeekStart() {
        // Seven days back from this week's start, so last week is the seven days ending at
        // getLastWeekEnd.
        return DateTimeUtils.dayByAddingDays(thisWeekStart, -7);
    }

    @Override
    public Date getLastYearEnd() {
        return thisYearStart;
    }

    @Override
    public Date getLastYearStart() {
        return DateTimeUtils.dateBySubtractingYears(thisYearStart, 1);
    }

    @Override
    public Date getThisMonthEnd() {
        return DateTimeUtils.dayByAddingMonths(thisMonthStart, 1);
    }

    @Override
    public Date getThisMonthStart() {
        return thisMonthStart;
    }

    @Override
    public Date getThisWeekEnd() {
        return DateTimeUtils.dayByAddingDays(thisWeekStart, 7);
    }

    @Override
    public Date getThisWeekStart() {
        return thisWeekStart;
    }

    @Override
    public Date getThisYearEnd() {
        // A count of -1 moves one year forward from this year's start, the same step getLastNYears
        // uses to end each range.
        return DateTimeUtils.dateBySubtractingYears(thisYearStart, -1);
    }

    @Override
    public Date getThisYearStart() {
        return thisYearStart;
    }

    @Override
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    @Override
    public Date getToday() {
        return today;
    }

    /**
     * The last n weeks up to and including this one, oldest first.
     */
    @Override
    public List<DateRange> getLastNWeeks(int n) {
        List<DateRange> weeks = new ArrayList<>();
        // Counts i down from n-1 to 0 so the oldest range is added first; for n = 3 the starts are
        // thisWeekStart minus 14, 7 and 0 days. An n of 0 or less gives an empty list.
        for (int i = n - 1; i >= 0; i--) {
            Date start = DateTimeUtils.dayByAddingDays(thisWeekStart, -7 * i);
            weeks.add(new DateRange(start, DateTimeUtils.dayByAddingDays(start, 7)));
        }
        return weeks;
    }

    /**
     * The last n months up to and including this one, oldest first.
     */
    @Override
    public List<DateRange> getLastNMonths(int n) {
        List<DateRange> months = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) {
            // Each range runs from one month start to the next, stepping back from thisMonthStart
            // by whole months.
            Date start = DateTimeUtils.dayByAddingMonths(thisMonthStart, -i);
            months.add(new DateRange(start, DateTimeUtils.dayByAddingMonths(start, 1)));
        }
        return months;
    }

    /**
     * The last n years up to and including this one, oldest first.
     */
    @Override
    public List<DateRange> getLastNYears(int n) {
        List<DateRange> years = new ArrayList<>();
        for (int i = n - 1; i >= 0; i--) {
            Date start = DateTimeUtils.dateBySubtractingYears(thisYearStart, i);
            years.add(new DateRange(start, DateTimeUtils.dateBySubtractingYears(start, -1)));
        }
        return years;
    }
}
