package com.ixmevel.callevel.util;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.uom.Time;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 *
 * DateTimeUtils contains helper methods for perfoming common operations on Date and Time objects.
 */
public class DateTimeUtils {
    /**
     * Keyed by the default locale string and a string resource id, so after a locale change a new
     * format is built from that locale's resource instead of reusing the old one.
     */
    private static LoadingCache<Pair<String, Integer>, DateFormat> dateFormatCacheByStringResource =
            CacheBuilder.newBuilder().build(new CacheLoader<Pair<String, Integer>, DateFormat>() {
                @Override
                public DateFormat load(final Pair<String, Integer> localeStringAndResId) throws Exception {
                    // The pattern text comes from resources resolved when this entry is first
                    // loaded; it is cached until the key changes.
                    String string = CalleVelApplication.getCallevelApplication().getString(localeStringAndResId.second);
                    return new SimpleDateFormat(string);
                }
            });

    /**
     * Keyed by the default locale string and the pattern itself, so the same pattern under another
     * default locale gets its own instance.
     */
    private static LoadingCache<Pair<String, String>, DateFormat> dateFormatCacheByFormatString =
            CacheBuilder.newBuilder().build(new CacheLoader<Pair<String, String>, DateFormat>() {
                @Override
                public DateFormat load(final Pair<String, String> localeStringAndFormat) throws Exception {
                    return new SimpleDateFormat(localeStringAndFormat.second);
                }
            });

    /**
     * Only WEEK, MONTH and YEAR move the start in getTimeSpanStartDate; DAY and INTERVAL start at
     * midnight of the given date.
     */
    public enum TimeSpan {
        YEAR("Yearly"),
        MONTH("Monthly"),
        WEEK("Weekly"),
        DAY("Daily"),
        INTERVAL("Interval");

        private String label;

        TimeSpan(String label) {
            this.label = label;
        }
    }

    /**
     * returns the local date for the date at midnight
     * @param date
     * @return Date
     */
    public static Date getLocalDateAtMidnight(Date date) {
        // Midnight is taken in the device's default time zone, so the same Date can give different
        // results on devices in different zones.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        return cal1.getTime();
    }

    /**
     * returns the date interpreted as being in local time. This basically just copies
     * the y/m/d h/m/s of the incoming time to a new date object which is interpreted as
     * being in the current system's timezone
     *
     * @param date A Date object from which to extract y/m/d h/m/s and then create
     *             a new date object that will be interpreted as local time (even though
     *             it may be e.g. UTC time)
     */
    public static Date getDateInterpretedAsLocalTime(Date date) {
        // Fields are read in GMT and rebuilt in the default zone. For example, 12:00 GMT on a
        // UTC-5 device comes back as 12:00 local, i.e. 17:00 GMT.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(date);

        // This constructor takes no milliseconds field, so the result always has zero
        // milliseconds.
        Calendar cal2 = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
        return cal2.getTime();
    }

    /**
     * Used for Run, WS, etc date formatting
     * @param date
     * @return date String with Month and Date in format "MMM d"
     */
    public static String formatDateMediumWithFuzzyYear(Date date) {
        // The year is compared in the default zone against the current year; dates in the current
        // year omit it.
        Calendar cal = Calendar.getInstance();

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);

        SimpleDateFormat dateFormat;

        // same year
        if (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
            dateFormat = new SimpleDateFormat("MMM d");

        }
        // different year
        else {
            dateFormat = new SimpleDateFormat("MMM d yyyy");

        }

        return dateFormat.format(date);
    }

    /**
     * Used for TrainingPlan date formatting
     * @param date
     * @return date String with Month and Date in format "MMMM d"
     */
    public static String formatDateMediumFullMonthNameWithFuzzyYear(Date date) {
        Calendar cal = Calendar.getInstance();

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date);

        SimpleDateFormat dateFormat;

        // same year
        if (cal.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
            dateFormat = new SimpleDateFormat("MMMM d");
        }
        // different year
        else {
            dateFormat = new SimpleDateFormat("MMMM d yyyy");
        }

        return dateFormat.format(date);
    }

    /**
     * Formats the full date
     * @param date The date to make the String from
     * @param userLocale The locale to format the date for
     * @return A formatted MonthDateYear string, like "January 1, 2012"
     */
    public static String formatDateWithMonthDateYear(Date date, Locale userLocale) {
        // Uses the given locale, not the device default, for both wording and field order.
        return DateFormat.getDateInstance(DateFormat.LONG, userLocale).format(date);
    }

    /**
     * Formats the date, returns a string in the format "01/15"
     * for usage when displaying dates in the last N days below graphs
     * @return Format: MM/yy ==> "01/15"
     */
    /**
     * Local midnight of the given day. The month is 0-based, as the date picker gives it.
     */
    public static Date getDateFromMDY(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static String formatDateShort(Date date) {
        // Gives month and two-digit year, not the day: any date in January 2015 becomes "01/15".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");
        return dateFormat.format(date);
    }

    /**
     * Formats the range with collapsed dates if they are on the same month
     *
     * @param dStart starting date
     * @param dEnd ending date
     * @return string dependent on same year and/or same month
     */
    public static String formatDateRangeMediumWithCollapsedMonth(final Date dStart, final Date dEnd, final boolean showYear, Calendar calendar) {
        // Working on clones leaves the caller's calendar untouched. The comparisons below use the
        // caller's zone and settings.
        Calendar calS = (Calendar) calendar.clone();
        calS.setTime(dStart);
        Calendar calE = (Calendar) calendar.clone();
        calE.setTime(dEnd);
        SimpleDateFormat dateFormat, dateFormatYear;

        if (showYear) {
            // Months are compared before years, so the same month in different years falls through
            // to the form that shows both years. Example: Mar 3 to Mar 9 in one year gives "March
            // 03 - 09, 2014", and Mar 28 to Apr 3 gives "March 28 - April 03, 2014".
            if (calS.get(Calendar.MONTH) == calE.get(Calendar.MONTH)) {
                if (calS.get(Calendar.YEAR) == calE.get(Calendar.YEAR)){
                    dateFormat = new SimpleDateFormat("MMMM dd");
                    dateFormatYear = new SimpleDateFormat("dd, yyyy");
                    return dateFormat.format(dStart) + " - " + dateFormatYear.format(dEnd);
                } else {
                    dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    return dateFormat.format(dStart) + " - " + dateFormat.format(dEnd);
                }
            } else {
                if (calS.get(Calendar.YEAR) == calE.get(Calendar.YEAR)) {
                    dateFormat = new SimpleDateFormat("MMMM dd");
                    dateFormatYear = new SimpleDateFormat("MMMM dd, yyyy");
                    return dateFormat.format(dStart) + " - " + dateFormatYear.format(dEnd);
                } else {
                    dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    return dateFormat.format(dStart) + " - " + dateFormat.format(dEnd);
                }
            }
        }
        else {
            // Only the month number is compared here, so a range across years in the same month
            // also collapses to "December 01 - 05".
            if (calS.get(Calendar.MONTH) == calE.get(Calendar.MONTH)) {
                dateFormat = new SimpleDateFormat("MMMM dd");
                dateFormatYear = new SimpleDateFormat("dd");
                return dateFormat.format(dStart) + " - " + dateFormatYear.format(dEnd);
            } else {
                dateFormat = new SimpleDateFormat("MMMM dd");
                return dateFormat.format(dStart) + " - " + dateFormat.format(dEnd);
            }
        }
    }

    /**
     * Formats the date and time using the user's locale
     * @param date The date/time to make the String from
     * @param context The context to use to get user locale
     * @return A string like: "January 1, 2012 3:14 PM"
     */
    public static String formatDateLongWithTime(Date date, Context context) {
        // The time part is always 12-hour "h:mm a" in the default locale, whatever the date part's
        // locale settings.
        SimpleDateFormat formatTime = new SimpleDateFormat("h:mm a");
        return formatDateLong(date, context) + " " + formatTime.format(date);
    }

    /**
     * As formatDateLongWithTime, with seconds and milliseconds: "January 1, 2012 3:14:05.123 PM".
     */
    public static String formatDateLongWithTimeSecondsAndMilliseconds(Date date, Context context) {
        SimpleDateFormat formatTime = new SimpleDateFormat("h:mm:ss.SSS a");
        return formatDateLong(date, context) + " " + formatTime.format(date);
    }

    /**
     * Formats the full date, based on user's locale
     * @param date The date to make the String from
     * @return A string like: "January 1, 2012"
     */
    public static String formatDateLong(Date date, Context context) {
        // Follows the device's date format settings through the given context.
        return android.text.format.DateFormat.getLongDateFormat(context).format(date);
    }

    /**
     * Formats the date in the format Month/Day/2-Digit-Year, with forward slashes between elements.
     * @param date The date to make the String from.
     * @return A string like "01/23/12"
     */
    public static String formatDateMMddyyWithSlashes(Date date) {
        // The order is fixed as month/day/year regardless of locale.
        DateFormat nameFormatter = new SimpleDateFormat("MM/dd/yy");
        return nameFormatter.format(date);
    }

    /**
     * Formats the date, based on user's locale
     * @param date The date to make the String from
     * @return A string like: "Jan 1, 2012"
     */
    public static String formatDateMedium(Date date, Context context) {
        return android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }

    /**
     * Find the number of whole 24-hour periods between two given Date objects.
     *
     * It returns the number of days from d0 to d1, where positive values means d0
     * is earlier than d1, and negative values mean d0 is later than d1.
     *
     * @param d0 A first Date object.
     * @param d1 A second Date object.
     * @return An integer that gives the number of days between d0 and d1
     */
    public static int daysBetweenDates(Date d0, Date d1) {

        // 86,400,000 fits in an int. Division truncates toward zero, so 47 hours gives 1 and -47
        // hours gives -1.
        int dayLength = 1000 * 60 * 60 * 24; // milliseconds * sec * min * hr
        return (int)((d1.getTime() - d0.getTime()) / dayLength);
    }

    /**
     * This routine returns the number of calendar days from d0 to d1. This routine considers
     * only local year/month/day, ignoring all time components, so the difference is zero if
     * d0 falls on the same calendar day as d1 or later.
     *
     * @param d0 A first Date object.
     * @param d1 A second Date object.
     * @return An integer that gives the number of days between d0 and d1
     */
    public static int positiveCalendarDaysBetweenDates(Date d0, Date d1) {
        // Both dates are cut to local midnight and counted one calendar day at a time. A 23- or
        // 25-hour day still counts as one, and d1 on or before d0's day gives 0. The loop runs
        // once per day in the range.
        int count = 0;
        Calendar cal0 = Calendar.getInstance();
        cal0.setTime(d0);
        cal0.set(Calendar.HOUR_OF_DAY, 0);
        cal0.set(Calendar.MINUTE, 0);
        cal0.set(Calendar.SECOND, 0);
        cal0.set(Calendar.MILLISECOND, 0);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        while(cal0.getTime().before(cal1.getTime())) {
            count++;
            cal0.add(Calendar.DAY_OF_YEAR, 1);
        }
        return count;
    }

    /*
        This method takes two {@code Date} objects and returns the difference in months between the two dates.
        Note: even if dates only an hour apart are entered, this method will return a nonZero value
        when they fall in different months
     */
    public static int monthsBetweenDates(Date startDate, Date endDate)
    {
        Calendar start = new GregorianCalendar();
        start.setTime(startDate);
        Calendar end = new GregorianCalendar();
        end.setTime(endDate);
        // Only year and month fields count: Jan 31 to Feb 1 gives 1, and Dec 2013 to Jan 2014
        // gives (1 * 12) + 0 - 11 = 1. An end before the start gives a negative value.
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    public static SimpleDateFormat createLocaltimeDateFormat() {
        // The pattern has no zone, so output is in the default zone.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    }

    public static String getDayOfWeekName(Calendar cal, Context context) {
        // An unrecognised day value falls back to Monday's name.
        int dayOfWeekNameResId = getDayOfWeekNameResId(cal.get(Calendar.DAY_OF_WEEK));
        return context.getString(dayOfWeekNameResId);
    }

    /**
     * combine a Date in epoch format with a UTC offset. Adjusts the date by n hours,
     * where n is the input parameter offsetInHours. Used when creating a new activity
     * in the App to make its start time look like the user's perceived start time
     *
     * @param epochTime Time since epoch, in Milliseconds.
     * @param offsetInHours The hour offset we want to combine with the given date
     * @return timestamp Time since epoch adjusted for offsetInHours, in Milliseconds.
     */
    public static long shiftEpochTimestampByOffset(long epochTime, int offsetInHours) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochTime);
        // Adding hours moves the instant by exactly offsetInHours * 3,600,000 ms; -5 gives a
        // timestamp 18,000,000 ms earlier.
        cal.add(Calendar.HOUR_OF_DAY, offsetInHours);
        return cal.getTimeInMillis();
    }

    /**
     * returns the current UTC offset in milliseconds for the current system.
     */
    public static int getCurrentUtcOffsetInMillis() {
        // Evaluated for the current instant only. DST savings are added only while DST is active
        // and the savings are positive. Example: raw -5 h with 1 h DST gives -14,400,000.
        boolean isDayLightSavingsTime = TimeZone.getDefault().inDaylightTime(new Date());
        int offset;
        if (isDayLightSavingsTime &&  (TimeZone.getDefault().getDSTSavings() > 0))
            offset = TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
        else
            offset = TimeZone.getDefault().getRawOffset();

        return offset;
    }

    /**
     * returns the current UTC offset in hours for the current system.
     */
    public static int getCurrentUtcOffset() {
        int offset = getCurrentUtcOffsetInMillis();
        // Integer division truncates toward zero: +5:30 gives 5, and -3:30 gives -3.
        offset = offset / (60 * 60 * 1000);
        return offset;
    }

    public static Date getTimeSpanStartDate(Date date, TimeSpan timeSpan, int startDayOfWeek) {
        // Uses a fresh default-zone calendar, so the caller's calendars are not changed.
        return getTimeSpanStartDate(date, timeSpan, startDayOfWeek, Calendar.getInstance()).getTime();
    }

    /*
     * Gets the start of timespan, given a date and TimeSpan
     */
    public static Calendar getTimeSpanStartDate(Date date, TimeSpan timeSpan, int startDayOfWeek, Calendar cal) {

        // The first day of the week must be set before the time so that WEEK_OF_MONTH below is
        // computed relative to it. The passed calendar is changed and returned.
        cal.setFirstDayOfWeek(startDayOfWeek);
        cal.setTime(date);

        // The time is zeroed first so every span starts at midnight. DAY and INTERVAL return
        // exactly that.
        setTimeZero(cal);

        if (timeSpan.equals(TimeSpan.WEEK)) {
            // Reads the current week number, then sets the day and the same week number again.
            // This makes the calendar resolve to startDayOfWeek within that week, which can fall
            // in the previous month.
            int calWeek = cal.get(Calendar.WEEK_OF_MONTH);
            cal.set(Calendar.DAY_OF_WEEK, startDayOfWeek);
            cal.set(Calendar.WEEK_OF_MONTH, calWeek);
        }

        else if (timeSpan.equals(TimeSpan.MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }

        else if (timeSpan.equals(TimeSpan.YEAR)) {
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }

        return cal;
    }

    /**
     * Add X days to a given date.
     */
    public static Date dayByAddingDays(Date date, int numDays) {
        return dayByAddingDays(date, numDays, Calendar.getInstance());
    }

    /**
    * Add X days to a given date.
    */
    public static Date dayByAddingDays(Date date, int numDays, Calendar cal) {
        // The passed calendar is left holding the result.
        cal.setTime(date);
        // Adds calendar days and rolls over year ends. Across a DST change the elapsed time can be
        // 23 or 25 hours per day.
        cal.add(Calendar.DAY_OF_YEAR, numDays);
        return cal.getTime();
    }

    /**
     * Add x months to a given date.
     * @param date given date, number of months to add
     * @return Date with months added
     */
    public static Date dayByAddingMonths(Date date, int numMonths) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The day is clamped to the target month's length: Jan 31 plus 1 month gives Feb 28, or
        // Feb 29 in a leap year.
        cal.add(Calendar.MONTH, numMonths);
        return cal.getTime();
    }

    /**
     * Subtract years from given date
     * @param date given date, number of years to subtract
     * @return Date with years subtracted
     */
    public static Date dateBySubtractingYears(Date date, int years) {
        final int multiplier = -1;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Positive years go back in time. Feb 29, 2016 minus 1 year gives Feb 28, 2015.
        cal.add(Calendar.YEAR, years*multiplier);
        return cal.getTime();
    }

    /**
     * Translates input date to date in local time
     */
    public static Date getUTCDateInLocalTime(Date date) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.setTimeInMillis(date.getTime());
        // Adds the default zone's offset at that instant, including DST. Example: 12:00 UTC on a
        // UTC-5 device becomes the instant 07:00 UTC.
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        return cal.getTime();
    }

    public static DateFormat getLocalizedDowMonthDayFormat() {
        DateFormat result = null;
        try {
            // Returns the shared cached instance for this locale, or null if it could not be
            // built; callers must handle null.
            result = dateFormatCacheByStringResource.get(new Pair<>(Locale.getDefault().toString(), R.string.dateFormat_localizedDowMonthDay));
        } catch (ExecutionException e) {
            Log.w(DateTimeUtils.class.getName(), "Could not create DateFormat in getLocalizedDowMonthDayFormat!!!");
        }
        return result;
    }

    /**
     * Gets the first letter of the day name for a 1-indexed day of the week.
     *
     *
     * @param startDayOfWeek indicates what the first day of the week is in the user's locale.  Should be Calendar.SUNDAY, Calendar.MONDAY, etc.
     * @param dayNum The day of the week, a number from 1 to 7 (inclusive).  i.e. how many days past the startDayOfWeek we are.
     *                 For example, MON starting the week, dayNum=3 corresponds to THURSDAY.
     * @return The day of the week for the given 1-indexed day of week. Returns the string "?" if day of the week could not be determined for some reason
     */
    public static String getOneLetterDayOfWeekForDayNum(final int startDayOfWeek, final int dayNum) {
        // Five E's give the narrow, one-letter day name.
        return getDayOfWeekForDayNum(startDayOfWeek, dayNum, "EEEEE");
    }

    /**
     *
     * @param startDayOfWeek
     * @param dayNum
     * @param dateFormat a SimpleDateFormat that can be handed to SimpleDateFormat constructor, so usually a hard-coded string
     * @return the user's localized shortened name for a given Calendar day of the week, or the string "?" if day of the week could not be determined for some reason
     */
    private static String getDayOfWeekForDayNum(final int startDayOfWeek, final int dayNum, final String dateFormat) {
        String result = "?";
        try {
            final Calendar cal = Calendar.getInstance();
            final int firstDayOfWeek =  startDayOfWeek;
            // Maps an offset from the week start to a Calendar day in 1..7. Example: Monday (2)
            // with dayNum 3 gives (2 - 1 + 3) % 7 + 1 = 5, which is THURSDAY. Sunday (1) with
            // dayNum 7 gives 1, SUNDAY.
            final int dayOfWeekNumInWeekStartingOnSunday =  (firstDayOfWeek - 1 + dayNum) % 7 + 1;
            cal.setFirstDayOfWeek(firstDayOfWeek);

            // Only the weekday is set; the week stays near today, which is enough because only the
            // name is formatted.
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeekNumInWeekStartingOnSunday);

            DateFormat dayFormat = dateFormatCacheByFormatString.get(new Pair<>(Locale.getDefault().toString(), dateFormat));
            result = dayFormat.format(cal.getTime());
        } catch (ExecutionException e) {
            // On failure the "?" set above is returned.
            Log.w(DateTimeUtils.class.getName(), "Could not create DateFormat with format 'EEE'!!!");
        }
        return result;
    }

    /**
     * Returns the local date object corresponding to the nearest midnight to the time passed as input.
     *
     * @param date A given date from which we will find the next/previous midnight.
     * @return Date object corresponding to nearest midnight to input date.
     */
    public static Date getClosestLocalDateAtMidnight(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //test the middle over mignight
        Date startDateAtMidnight = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date endDateAtMidnight = calendar.getTime();

        // A tie goes to the next midnight, so exactly noon on a 24-hour day returns the following
        // midnight.
        if (Math.abs(date.getTime() - startDateAtMidnight.getTime()) >= Math.abs(date.getTime() - endDateAtMidnight.getTime())) {
            return endDateAtMidnight;
        } else {
            return startDateAtMidnight;
        }
    }

                /**
                 * Get short strings representing month and day for each date between the two dates. Month is set to 3 letter abbv.
                 *
                 * @param startDate The start date
                 * @param endDate The end date
                 * @return ArrayList<String> Short strings representing the month and day.
                 */
                public static List<String> getShortDayStringsBetweenDates(final Date startDate, final Date endDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");

        ArrayList<String> datesBetween = new ArrayList<>();
        // Comparing DAY_OF_YEAR as well keeps the end day even when its time is earlier than the
        // start's time. Example: Mar 1 10:00 to Mar 3 08:00 gives "Mar 01", "Mar 02", "Mar 03". A
        // start on a later day than the end gives an empty list.
        while ( (startCal.getTime().before(endCal.getTime())) || (startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR))) {
            datesBetween.add(dateFormat.format(startCal.getTime()));
            startCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        return datesBetween;
    }

    /**
     * The number of weeks between one date and another, where weeks start when the first of the two dates begins.
     *
     * e.g. if the start date is Monday and the end date is the following Monday, that's one week difference.
     */
    private static int weeksBetween(final long startTime, final long endTime) {
        final long diff = endTime - startTime;
        // 604,800,000 ms per week. Division truncates toward zero: 13 days gives 1, and -8 days
        // gives -1.
        final long days7 = 7 * 24 * 60 * 60 * 1000;
        final long weeks = diff / days7;

        return (int) weeks;
    }

    /**
     * The number of weeks between one date and another, where weeks start when the first of the two dates begins.
     *
     * e.g. if the start date is Monday and the end date is the following Monday, that's one week difference.
     */
    public static int weeksBetween(final Date start, final Date end) {
        return weeksBetween(start.getTime(), end.getTime());
    }

    public static long timestampAfterAddingDays(int daysToAdd) {
        Calendar calendarStartDate = GregorianCalendar.getInstance();
        Date startDate = new Date();
        calendarStartDate.setTime(startDate);
        // Adding to DAY_OF_WEEK advances whole days, the same as adding to DAY_OF_YEAR.
        calendarStartDate.add(Calendar.DAY_OF_WEEK, daysToAdd);

        return calendarStartDate.getTime().getTime();
    }

    /**
     * This method takes in two Date objects and returns the difference between the two dates
     * in the given time unit.
     *
     * @param beforeDate an older {@code Date} object
     * @param afterDate an newer {@code Date} object
     * @param timeUnit The {@code TimeUnit} of the time diff value to be returned
     * @return the difference between the two {@code Date} objects above in {@code timeUnit}
     */
    public static long getTimeDiff(Date beforeDate, Date afterDate, TimeUnit timeUnit){
        long beforeTime = beforeDate.getTime();
        long afterTime = afterDate.getTime();
        long timeDiff = afterTime - beforeTime;
        // convert truncates toward zero: 90 seconds in MINUTES gives 1. An afterDate earlier than
        // beforeDate gives a negative value.
        return timeUnit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    public static long today() {
        Date today = new Date();
        return today.getTime();
    }

    public static Time getRaceTime(int hours, int minutes, int seconds) {
        return new Time(getNumberMilliseconds(hours, minutes, seconds), Time.TimeUnits.MILISECONDS);
    }

    public static void setTimeZero(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public static void setTimeMax(Calendar cal) {
        // The last millisecond of the day, for inclusive end-of-day bounds.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
    }

    public static Calendar getLastDayOfTheWeek(Calendar calendar) {
        // The calendar is first moved to midnight of the week start, using its own first day of
        // week, then forward 6 days. The result is midnight at the start of the week's last day,
        // held in the same calendar.
        calendar.setTime(DateTimeUtils.dayByAddingDays(DateTimeUtils.getTimeSpanStartDate(calendar.getTime(), DateTimeUtils.TimeSpan.WEEK, calendar.getFirstDayOfWeek(), calendar).getTime(), 6, calendar));
        return calendar;
    }

    public static String getDateStringFromLong(long dateLong){
        // Formatted in the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(dateLong));
    }

    /**
     * calculate days from epoch for the given calendar day
     * @param calendarDay date to be considered
     * @return number of days in calendarDay since epoch
     */
    public static long getDaysSinceEpoch(Calendar calendarDay) {
        // Changes the caller's calendar: its time of day is zeroed.
        DateTimeUtils.setTimeZero(calendarDay);
        //initializing epoch
        Calendar epoch = Calendar.getInstance();
        epoch.setTimeInMillis(0);
        // The absolute value makes dates before the epoch count as positive days. toDays
        // truncates, so 2 days 23 hours gives 2.
        long localMillis = calendarDay.getTimeInMillis() + calendarDay.getTimeZone().getOffset(calendarDay.getTimeInMillis());
        return TimeUnit.MILLISECONDS.toDays(Math.abs(localMillis - epoch.getTimeInMillis()));
    }

    /**
     * gives localized name for day of week
     * @param dayOfWeek should be one of Calendar.MONDAY, Calendar.SUNDAY, ... Calendar.SATURDAY, else defaults to Monday
     * @return the string res value for the corresponding day name
     */
    public static int getDayOfWeekNameResId(final int dayOfWeek) {
        int dayOfWeekNameResId;
        switch(dayOfWeek) {
            case Calendar.MONDAY:
                dayOfWeekNameResId = R.string.global_monday;
                break;
            case Calendar.TUESDAY:
                dayOfWeekNameResId = R.string.global_tuesday;
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekNameResId = R.string.global_wednesday;
                break;
            case Calendar.THURSDAY:
                dayOfWeekNameResId = R.string.global_thursday;
                break;
            case Calendar.FRIDAY:
                dayOfWeekNameResId = R.string.global_friday;
                break;
            case Calendar.SATURDAY:
                dayOfWeekNameResId = R.string.global_saturday;
                break;
            case Calendar.SUNDAY:
                dayOfWeekNameResId = R.string.global_sunday;
                break;
            default:
                // Any value outside Calendar.SUNDAY..SATURDAY maps to Monday.
                dayOfWeekNameResId = R.string.global_monday;
        }
        return dayOfWeekNameResId;
    }

    private static long getNumberMilliseconds(int hours, int minutes, int seconds) {
        // Each term is cast to long before multiplying so large inputs don't overflow int: 1000
        // hours is 3.6e9 ms. Example: 1 h 2 m 3 s gives 3,723,000.
        long numberMilliseconds = (long)hours*1000*60*60 +
                (long)0*1000*60*60*24*365 +
                (long)minutes*1000*60 +
                (long)seconds*1000;

        return numberMilliseconds;
    }
}
