package com.ixmevel.callevel.preference.utils;

import java.util.Date;
import java.util.List;

/**
 * Start and end dates of the current and previous weeks, months and years, with weeks starting on
 * the user's first day of the week. Each end is the next period's start.
 */
public interface StartEndDateUtil {
    int getFirstDayOfWeek();

    Date getToday();

    Date getThisWeekStart();

    Date getThisWeekEnd();

    Date getLastWeekStart();

    Date getLastWeekEnd();

    Date getThisMonthStart();

    Date getThisMonthEnd();

    Date getLastMonthStart();

    Date getLastMonthEnd();

    Date getThisYearStart();

    Date getThisYearEnd();

    Date getLastYearStart();

    Date getLastYearEnd();

    List<DateRange> getLastNWeeks(int n);

    List<DateRange> getLastNMonths(int n);

    List<DateRange> getLastNYears(int n);
}
