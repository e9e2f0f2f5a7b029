package com.ixmevel.callevel.core.util;

import android.content.Context;
import android.util.Pair;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.extensions.Date_NormalizeKt;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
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
 * Utility methods for dealing with Dates.
 */
public class DateTimeUtils {
    public static final long MILLISECONDS_PER_SECOND = 1000L;
    public static final double SECONDS_PER_MIN = 60.0;
    private static final long MILLISECONDS_PER_MINUTE = 60000L;
    private static final double MINUTES_PER_HOUR = 60.0;
    private static final long MILLISECONDS_PER_HOUR = 60L * MILLISECONDS_PER_MINUTE;
    private static final double HOURS_PER_DAY = 24.0;
    public static final long MILLISECONDS_PER_DAY = (long) (HOURS_PER_DAY * MILLISECONDS_PER_HOUR);
    private static final double DAYS_PER_WEEK = 7.0;
    public static final long MILLISECONDS_PER_WEEK = (long) (DAYS_PER_WEEK * MILLISECONDS_PER_DAY);

    public static long today() {
        Date now = new Date();
        return now.getTime();
    }

    /**
     * This method takes an epoch timestamp and utcOffset and using simple Calendar.add() functions
     * then shifts the timestamp forward or backwards <i>utcOffset</i> number of hours to create a
     * valid Epoch timestamp which when converted to a date won't violate daylight savings rules.
     * @param timestamp number of milliseconds since January 1, 1970 GMT time
     * @param utcOffset hours offset time should be changed by
     * @return Epoch timestamp in milliseconds
     */
    public static long shiftEpochTimestampByOffset(long timestamp, int utcOffset) {
        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timestamp);
        // Shifts by the given number of hours in either direction. An offset of -5 moves the
        // timestamp back five hours.
        calendar.add(Calendar.HOUR, utcOffset);

        return calendar.getTimeInMillis();
    }

    /**
     * Return a millisecond timestamp representing {@code numDays} days after the current date.
     */
    public static long timestampAfterAddingDays(int numDays) {
        final Calendar calendar = Calendar.getInstance();
        final Date currentDate = new Date();
        calendar.setTime(currentDate);
        // For add, DAY_OF_WEEK acts as whole calendar days, keeping the wall-clock time. A
        // negative numDays moves back.
        calendar.add(Calendar.DAY_OF_WEEK,numDays);
        return calendar.getTime().getTime();
    }

    /**
     * Get the local date with the time portion truncated; this method returns
     * whichever of the local start of this date, or the local start of next date, is
     * closest to {@code date}.
     *
     * For example, {@code getClosestLocalDateAtMidnight("11:55pm April 10, 2015")} should return
     * {@code "12:00am April 11, 2015"}
     *
     * @param date a date at any time
     * @return a Date on the same in the local time zone, at the time midnight
     */
    public static Date getClosestLocalDateAtMidnight(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Date midnightOfLocalDate = calendar.getTime();

        // The strict less-than below sends an exact tie to the next midnight. On DST days the
        // halfway point is not noon.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final Date midnightOfNextLocalDate = calendar.getTime();

        //We use java's absolute value method here because the date subtraction could result in a negative number depending order of which the dates are passed in
        return Math.abs(date.getTime() - midnightOfLocalDate.getTime()) < Math.abs(date.getTime() - midnightOfNextLocalDate.getTime()) ? midnightOfLocalDate : midnightOfNextLocalDate;
    }

    private static long getNumberMilliseconds(int hour, int minutes, int seconds) {
        // hour is widened to long before multiplying, so the sum does not overflow int. For
        // example, 1 h 2 min 3 s gives 3,723,000 ms.
        return hour * MILLISECONDS_PER_HOUR + minutes * MILLISECONDS_PER_MINUTE + seconds * MILLISECONDS_PER_SECOND;
    }

    public static Calendar getHourMinuteTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // The date stays today, and seconds and milliseconds keep their current values.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * Returns the {@link Calendar} day-of-week value preceding {@code calendarDay}.
     *
     * @return the previous day (e.g. 2 == Monday --> 1 == Sunday, 1 == Sunday --> 7 == Saturday)
     */
    public static int getPreviousCalendarDay(int calendarDay) {
        //(day + shift_back_amount) % week_length + first_day_of_week
        return ((calendarDay + 5) % 7) + 1;
    }

    public static Pair<Long, Long> getHoursAndMinutes(Long seconds)
    {
        final long wholeHours = seconds/3600L;
        // Leftover seconds round up to a minute, so 3601 s gives (1, 1).
        final long roundedMinutes = (long)Math.ceil((seconds % 3600L) / 60.0);
        final Long hours = wholeHours + roundedMinutes / 60L;
        final Long minutes = roundedMinutes % 60L;
        return new Pair<Long,Long>(hours, minutes);
    }

    public static String getSecondsAsString(Context context, long seconds)
    {
        long hours = seconds/3600L;
        long minutes = (seconds%3600L)/60L;
        final long onlySeconds = seconds%60L;
        // A partial minute rounds up, so 3661 s reads as 1 h 2 min.
        if (onlySeconds > 0) {
            minutes++;
        }
        if (minutes == 60L) {
            hours++;
            minutes = 0L;
        }

        if (hours == 0) {
            return context.getString(R.string.goalInsights_TimeFormatMinOnly, minutes);
        }
        else if(minutes == 0)
        {
            return context.getString(R.string.goalInsights_TimeFormatHoursAbbre, Long.toString(hours));
        }
        else {
            return context.getString(R.string.goalInsights_TimeFormat, Long.toString(hours), Long.toString(minutes));
        }
    }

    /**
     * Returns a formatted human-readable string representing the duration of the given number of seconds.
     *
     * @param locale  The locale to use for formatting the string.
     * @param seconds The duration in seconds.
     * @return A human-readable string representing the duration.
     */
    public static String getSecondsFormatted(Locale locale, long seconds) {
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        // Seconds are dropped, not rounded, so 3725 s gives "1:02". Hours are not wrapped at 24.
        return String.format(locale, "%d:%02d", hours, minutes);
    }

    public static String formatDateShort(Date date, Locale locale) {
        // The day is taken in the system default zone before formatting.
        java.time.LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return localDate.format(DateTimeFormatter.ofPattern(android.text.format.DateFormat.getBestDateTimePattern(locale, "MM yy"), locale));
    }

    /**
     * Returns a string representing the given date with numeric month (zero-padded), day of month (zero-padded), and year, separated by forward-slashes (e.g. "12/31/18").
     *
     * @param date the date to format
     * @return a date string as described above
     */
    public static String formatDateMMddyyWithSlashes(Date date) {
        // Uses the default locale and zone, with a new instance per call.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
        return format.format(date);
    }

    public static String formatDateMediumWithFuzzyYear(Date date) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        DateFormat format;

        // The year is shown only when the date's year differs from the current year, both read in
        // the default zone.
        if (nowCalendar.get(Calendar.YEAR) != dateCalendar.get(Calendar.YEAR)) {
            format = new SimpleDateFormat("MMM d yyyy");
        } else {
            format = new SimpleDateFormat("MMM d");
        }

        return format.format(date);
    }

    /**
     * Returns a string representing the given date in the long date style of {@code userLocale}.
     *
     * @param date the date to format
     * @return a date string as described above
     */
    public static String formatDateWithMonthDateYear(Date date, Locale userLocale) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.LONG, userLocale);

        return format.format(date);
    }

    public static String formatDateMediumFullMonthNameWithFuzzyYear(Date date) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        DateFormat format;

        if (nowCalendar.get(Calendar.YEAR) != dateCalendar.get(Calendar.YEAR)) {
            format = new SimpleDateFormat("MMMM d yyyy");
        } else {
            format = new SimpleDateFormat("MMMM d");
        }

        return format.format(date);
    }

    /**
     * Returns a formatted string for the given date with the full month name and day.
     *
     * @param date       the date that we are formatting a string for
     * @param userLocale the locale used for formatting
     * @return a string as described above
     */
    public static String formatDateMediumFullMonthName(Date date, Locale userLocale) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        DateFormat format;
        format = new SimpleDateFormat("MMMM d", userLocale);

        return format.format(date);
    }


    /**
     * Returns a formatted string for the given date, using the system's date format.
     *
     * @param date    the date that we are formatting a string for
     * @param context the activity's current context; must not be <code>null</code>
     * @return a string as described above
     */
    public static String formatDateMedium(Date date, Context context) {
        java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(context);
        return format.format(date);
    }

    /**
     * Returns a formatted string for the given date, using the system's long date format.
     *
     * @param date    the date and time that we are formatting a string for
     * @param context the activity's current context; must not be <code>null</code>
     * @return a string as described above
     */
    public static String formatDateLong(Date date, Context context) {
        java.text.DateFormat format = android.text.format.DateFormat.getLongDateFormat(context);
        return format.format(date);
    }

    /**
     * The GMT day of the date (a plan's session dates are GMT midnights) with its weekday, in the
     * system's long date format, e.g. "Monday, January 5, 2026".
     */
    public static String formatDateLongWithDayGmt(Date date, Context context) {
        java.text.DateFormat format = android.text.format.DateFormat.getLongDateFormat(context);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("EEEE", Locale.getDefault());
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        return day.format(date) + ", " + format.format(date);
    }

    /**
     * Returns a formatted string for the given date+time.
     *
     * @param context the activity's current context; must not be <code>null</code>
     */
    public static String formatDateLongWithTime(Date date, Context context, Locale systemLocale) {
        final String dateString = DateTimeUtils.formatDateLong(date, context);
        final boolean is24Hr = android.text.format.DateFormat.is24HourFormat(context);
        // The time part follows systemLocale, while the date part follows the context's settings.
        final String timeString = DateTimeUtils.formatTime(date, systemLocale);

        return dateString + " " + timeString;
    }

    public static String formatDate(Date date, Locale systemLocale) {
        // The day is taken in the system default zone.
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(systemLocale).format(date.toInstant().atZone(ZoneId.systemDefault()));
    }

    public static String formatTime(Date date, Locale systemLocale) {
        return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(systemLocale).format(date.toInstant().atZone(ZoneId.systemDefault()));
    }

    /**
     * Returns a {@link Calendar} which represents the start of the {@code timeSpan} in which {@code referenceDate} falls
     */
    public static Calendar getTimeSpanStartDate(Date referenceDate, TimeSpan timeSpan, int firstDayOfWeek, Calendar calendar) {
        // The first day of the week must be set before setTime and before reading WEEK_OF_MONTH,
        // because week numbering depends on it.
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        calendar.setTime(referenceDate);
        setTimeZero(calendar);
        if (timeSpan.equals(TimeSpan.WEEK)) {
            // This is read before DAY_OF_WEEK changes. Setting both fields lets the calendar
            // resolve the first day of that same week, which can fall in the previous month.
            int currentWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
            calendar.set(Calendar.WEEK_OF_MONTH, currentWeekOfMonth);
        } else if (timeSpan.equals(TimeSpan.MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else if (timeSpan.equals(TimeSpan.YEAR)) {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        }

        // DAY and INTERVAL only get their time zeroed. The passed calendar is changed and
        // returned, not copied.
        return calendar;
    }

    public static Date getTimeSpanStartDate(Date referenceDate, TimeSpan timeSpan, int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        return getTimeSpanStartDate(referenceDate, timeSpan, firstDayOfWeek, calendar).getTime();
    }

    /**
     * Moves {@code date} to the last day of the week it falls in, at midnight, and returns it.
     */
    public static Calendar getLastDayOfTheWeek(Calendar date) {
        // date itself serves as the scratch calendar, so weekStart and date are the same object
        // and share date's first day of week. For example, a Sunday-first week containing a
        // Wednesday ends on Saturday at midnight.
        final Calendar weekStart = getTimeSpanStartDate(date.getTime(), TimeSpan.WEEK, date.getFirstDayOfWeek(), date);
        date.setTime(dayByAddingDays(weekStart.getTime(), 6, date));
        return date;
    }


    public static Date getLocalDateAtMidnight(Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getGmtDateAtMidnight(Date date) {
        // Midnight of the UTC day holding the instant, which can be a different local day.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Helper to return a {@link Time} from hour, minute and second parts
     *
     * @param hour   the hour part
     * @param minute the minute part
     * @param secs   the second part
     */
    public static Time getRaceTime(int hour, int minute, int secs) {
        long mSecs = getNumberMilliseconds(hour, minute, secs);

        return new Time(mSecs, Time.TimeUnits.MILISECONDS);
    }

    public static Time.TimeUnits getPreferredTimeUnitForProgressBar(Time time) {
        long hours = time.asPartitionedTime().getHours();
        long minutes = time.asPartitionedTime().getMinutes();
        if(hours == 0 && minutes == 0) {
            return Time.TimeUnits.SECONDS;
        } else if(hours == 0) {
            return Time.TimeUnits.MINUTES;
        } else if (hours < 1000) {
            return Time.TimeUnits.HOURS;
        } else {
            return Time.TimeUnits.DAYS;
        }
    }

    public static int getCurrentUtcOffset() {
        // Integer division truncates toward zero. For example, +5:30 (19,800,000 ms) gives 5 and
        // -3:30 gives -3.
        return getCurrentUtcOffsetInMillis() / (int)MILLISECONDS_PER_HOUR;
    }

    /**
     * Get the current UTC offset, in milliseconds
     */
    public static int getCurrentUtcOffsetInMillis() {
        Date currentDate = new Date();
        // DST savings are added only while the default zone is in daylight time at this moment, so
        // the result changes through the year.
        if (TimeZone.getDefault().inDaylightTime(currentDate) && TimeZone.getDefault().getDSTSavings() > 0)
            return TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
        return TimeZone.getDefault().getRawOffset();
    }


    /**
     * Gets a formatted date string representing the date in the format yyyy-MM-dd
     *
     * @param date time in milliseconds
     * @return formatted date string
     */
    public static String getDateStringFromLong(long date) {
        // Uses the default zone, with a new instance per call.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(date));
    }

    /**
     * Returns the difference between two dates in the specified time unit.
     *
     * @param startDate  the start date
     * @param endDate    the end date
     * @param timeUnit   the time unit to return the time difference in
     * @return the time difference in the {@code timeUnit}
     */
    public static long getTimeDiff(Date startDate, Date endDate, TimeUnit timeUnit) {
        // convert truncates toward zero, so 90 minutes in HOURS gives 1. An end before the start
        // gives a negative value.
        return timeUnit.convert(endDate.getTime() - startDate.getTime(), TimeUnit.MILLISECONDS);
    }

    public static void setTimeZero(Calendar calendar) {

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void setTimeMax(Calendar calendar) {

        // The last millisecond of the day, which pairs with setTimeZero to bound an inclusive day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }


    /**
     * Returns the number of days since the UNIX EPOCH
     */
    public static long getDaysSinceEpoch(Calendar date) {
        /*Round to midnight the current time*/
        setTimeZero(date);

        // Instant zero is the same in every zone, so the zone of cal does not change the
        // difference.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        // The absolute value makes dates before 1970 count upward too. The division truncates to
        // whole days of 86,400,000 ms. The argument has already been moved to midnight as a side
        // effect.
        long localMillis = date.getTimeInMillis() + date.getTimeZone().getOffset(date.getTimeInMillis());
        return Math.abs(localMillis - cal.getTimeInMillis()) / MILLISECONDS_PER_DAY;
    }

    /**
     * Returns a date representing the start of the traditional epoch time
     */
    public static Date getEpoch() {
        final Calendar cal = Calendar.getInstance();
        // Instant zero. In zones west of UTC it shows locally as Dec 31, 1969.
        cal.setTimeInMillis(0);
        return cal.getTime();
    }

    public static int daysBetweenDates(Date date0, Date date1) {
        // Truncates toward zero: 36 hours gives 1, minus 36 hours gives -1, and a 23-hour DST day
        // gives 0.
        return (int)((date1.getTime() - date0.getTime()) / MILLISECONDS_PER_DAY);
    }

    /**
     * Returns the number of positive whole calendar days between {@code date0} and {@code date1}
     * @param date0 start date, must be before date1
     * @param date1 end date, must be after date0
     * @return an int representing the days, i.e., 2014-jan-1 to 2014-jan-3 returns 2; 2014-jan-3 23:59:59:999 to 2014-jan-4 00:00:00:000 returns 1
     */
    public static int positiveCalendarDaysBetweenDates(Date date0, Date date1) {
        final Calendar calendar = Calendar.getInstance();
        // Both ends are normalized to midnight, so time of day is ignored. Stepping by calendar
        // days copes with 23- and 25-hour days.
        calendar.setTime(Date_NormalizeKt.normalizeToMidnight(date0));
        date1 = Date_NormalizeKt.normalizeToMidnight(date1);

        int i = 0;
        final Calendar untilCalendar = Calendar.getInstance();
        untilCalendar.setTime(date1);
        // Returns 0 when date0 falls on or after date1's day. The loop runs once per day.
        while (calendar.getTime().before(untilCalendar.getTime())) {
            i++;
            calendar.add(Calendar.DATE, 1);
        }

        return i;
    }

    /**
     * Gets all {@link Date}s between and inclusive of {@code date0} and {@code date1}
     */
    public static List<Date> getDatesBetweenDates(Date date0, Date date1) {
        final List<Date> datesBetweenDates = new ArrayList<>();
        date0 = Date_NormalizeKt.normalizeToMidnight(date0);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date0);

        date1 = Date_NormalizeKt.normalizeToMidnight(date1);
        final Calendar untilCalendar = Calendar.getInstance();
        untilCalendar.setTime(date1);

        // The range is inclusive: equal days give one entry, and date0 after date1 gives an empty
        // list. Each entry is at midnight.
        while (!calendar.getTime().after(untilCalendar.getTime())) {
            datesBetweenDates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }

        return datesBetweenDates;
    }

    /**
     * Gets all 1st days of months from the month of {@code date0} up to, but excluding, the month of {@code date1}
     */
    public static List<Date> getMonthDatesBetweenDates(Date date0, Date date1) {
        final List<Date> datesBetweenDates = new ArrayList<>();
        date0 = Date_NormalizeKt.normalizeToStartOfMonth(date0);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date0);

        date1 = Date_NormalizeKt.normalizeToStartOfMonth(date1);
        final Calendar untilCalendar = Calendar.getInstance();
        untilCalendar.setTime(date1);

        // date1's month is excluded, so the same month yields an empty list. For example, Jan 15
        // to Mar 2 gives Jan 1 and Feb 1.
        while (calendar.getTime().before(untilCalendar.getTime())) {
            datesBetweenDates.add(calendar.getTime());
            calendar.add(Calendar.MONTH, 1);
        }

        return datesBetweenDates;
    }

    /**
     * Gets short day strings, e.g. "Jan 11", "Jan 12", starting at startDate and going until just before endDate,
     * or until same day of year as endDate if supplied endDate isnt returned by the date increment process
     */
    public static List<String> getShortDayStringsBetweenDates(final Date startDate,
                                                              final Date endDate,
                                                              final Locale userLocale) {
        final Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        final Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        final ArrayList<String> ret = new ArrayList<>();

        // The day-of-year test adds the end day when the start's time of day is later than the
        // end's. For example, Jan 11 18:00 to Jan 12 09:00 gives "Jan 11", "Jan 12".
        while (startCal.getTime().before(endCal.getTime())
            || startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR)) {

            ret.add(DateTimeUtils.formatToMonthDay(startCal.getTime().getTime(), userLocale));

            startCal.add(Calendar.DATE, 1);
        }

        return ret;
    }

    private static String getDayOfWeekForDayNum(final int firstDay, final int dayNum) {
        try {
            // dayNum counts from firstDay starting at zero and wraps past Saturday. For example,
            // firstDay 2 with dayNum 6 gives (7 % 7) + 1 = 1.
            final int correctedDayNum = ((firstDay - 1 + dayNum) % 7 ) + 1;
            final Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(firstDay);
            // Only the weekday name of this date is printed, so which week the date lands in does
            // not matter.
            cal.set(Calendar.DAY_OF_WEEK, correctedDayNum);
            // On Android, five Es request the narrow weekday name, which is usually one letter.
            return dateFormatCacheByFormatString.get(new Pair<>(Locale.getDefault().toString(), "EEEEE"))
                .format(cal.getTime());
        } catch (ExecutionException ex) {
            LogUtil.w(DateTimeUtils.class.getName(), "Could not create DateFormat with format 'EEE'!!!");
            // A placeholder keeps the label filled when the format cannot be built.
            return "?";
        }
    }

    public static String getOneLetterDayOfWeekForDayNum(final int firstDay, final int dayNum) {
        return DateTimeUtils.getDayOfWeekForDayNum(firstDay, dayNum);
    }

    /**
     * Unbounded cache keyed by locale string and pattern. The loader builds each format with
     * whatever default locale is current at load time, so the locale in the key keeps one instance
     * per locale. Instances are shared between all callers.
     */
    private static final LoadingCache<Pair<String, String>, DateFormat> dateFormatCacheByFormatString = CacheBuilder.newBuilder().build(
        new CacheLoader<Pair<String, String>, DateFormat>() {
            @Override
            public DateFormat load(final Pair<String, String> localeStringAndFormat) {
                return new SimpleDateFormat(localeStringAndFormat.second);
            }
        });

    public static DateFormat getLocalizedDowMonthDayFormat(final Context context) {
        try {
            final String format = context.getString(R.string.dateFormat_localizedDowMonthDay);
            // Returns the shared cached instance, so changing its zone or pattern affects every
            // later caller. Returns null when the format cannot be built.
            return dateFormatCacheByFormatString.get(new Pair<>(Locale.getDefault().toString(), format));
        } catch (ExecutionException ex) {
            LogUtil.w(DateTimeUtils.class.getName(), "Could not create DateFormat in getLocalizedDowMonthDayFormat!!!");
            return null;
        }
    }

    /**
     * Convert a date in UTC time to the current time zone
     */
    public static Date getUTCDateInLocalTime(Date utcDate){
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        calendar.setTimeInMillis(utcDate.getTime());
        // Adds the default zone's offset at that instant, DST included. In UTC+2, 10:00Z becomes
        // the instant 12:00Z, which shows the local wall time when formatted in UTC.
        calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));
        return calendar.getTime();
    }


    /**
     * Reads the calendar fields (year, month, day, hour, minute, second) of the given date in GMT
     * and returns a date with the same field values in the local time zone.
     * @param gmtCalendarFields An input date with all of its fields set in GMT time.
     * @return Date object with the same calendar fields interpreted in local time.
     */
    public static Date getDateInterpretedAsLocalTime(Date gmtCalendarFields) {

        // Fields are read in GMT and rebuilt in the default zone, which keeps the wall-clock
        // values but changes the instant. GMT fields of 08:30 become 08:30 local.
        final Calendar localFields = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localFields.setTime(gmtCalendarFields);

        // This constructor takes no milliseconds, so they are dropped.
        final GregorianCalendar gregorianCalendar = new GregorianCalendar(localFields.get(Calendar.YEAR),
                localFields.get(Calendar.MONTH),
                localFields.get(Calendar.DAY_OF_MONTH),
                localFields.get(Calendar.HOUR_OF_DAY),
                localFields.get(Calendar.MINUTE),
                localFields.get(Calendar.SECOND));

        return gregorianCalendar.getTime();
    }

    public static Date dayByAddingDays(Date date, int days) {
        return dayByAddingDays(date, days, Calendar.getInstance());
    }

    public static Date dayByAddingDays(Date date, int days, Calendar calendar) {
        calendar.setTime(date);
        // The passed calendar is changed, and its zone decides day boundaries. Adding days keeps
        // the wall-clock time across DST.
        calendar.add(Calendar.DAY_OF_YEAR, days);

        return calendar.getTime();
    }

    public static Date dayByAddingMonths(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The day is pinned to the month's end, so Jan 31 plus one month gives Feb 28 or 29.
        calendar.add(Calendar.MONTH, months);

        return calendar.getTime();
    }

    public static Date dayByAddingHours(Date date, int hours) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);

        return calendar.getTime();
    }

    public static Calendar dateOfNextDayOfWeek(int weekday, Calendar calendar) {

        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        int dayDiff = weekday - currentDay;
        // if weekday <= currentDay, make it *next* weekday
        if (dayDiff <= 0) {
            // Calendar.DAY_OF_WEEK is the field index 7 and serves here as the week length. From
            // Wednesday (4) to Monday (2) is -2 + 7 = 5 days ahead. The same weekday gives 7, a
            // full week on.
            dayDiff += Calendar.DAY_OF_WEEK;
        }

        // Moves the passed calendar in place and returns it.
        calendar.add(Calendar.DATE, dayDiff);

        return calendar;
    }

    public static Date dateBySubtractingYears(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Feb 29 minus one year gives Feb 28.
        calendar.add(Calendar.YEAR, -1 * years);

        return calendar.getTime();
    }

    public static int getDayOfWeekNameAbbreviationResId(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return R.string.global_sunday_abbreviation;
            case Calendar.MONDAY:
                return R.string.global_monday_abbreviation;
            case Calendar.TUESDAY:
                return R.string.global_tuesday_abbreviation;
            case Calendar.WEDNESDAY:
                return R.string.global_wednesday_abbreviation;
            case Calendar.THURSDAY:
                return R.string.global_thursday_abbreviation;
            case Calendar.FRIDAY:
                return R.string.global_friday_abbreviation;
            case Calendar.SATURDAY:
                return R.string.global_saturday_abbreviation;
            default:
                // Any value outside 1 to 7 falls back to Monday.
                return R.string.global_monday_abbreviation;
        }
    }

    /**
     * The localized name of the calendar's day of the week.
     */
    public static String getDayOfWeekName(Calendar cal, Context context) {
        return context.getString(getDayOfWeekNameResId(cal.get(Calendar.DAY_OF_WEEK)));
    }

    public static int getDayOfWeekNameResId(int dayOfWeek) {
        switch(dayOfWeek) {
            case Calendar.SUNDAY:
                return R.string.global_sunday;
            case Calendar.MONDAY:
                return R.string.global_monday;
            case Calendar.TUESDAY:
                return R.string.global_tuesday;
            case Calendar.WEDNESDAY:
                return R.string.global_wednesday;
            case Calendar.THURSDAY:
                return R.string.global_thursday;
            case Calendar.FRIDAY:
                return R.string.global_friday;
            case Calendar.SATURDAY:
                return R.string.global_saturday;
            default:
                // Any value outside 1 to 7 falls back to Monday.
                return R.string.global_monday;
        }
    }

    public enum TimeSpan {
        YEAR("Yearly"),
        MONTH("Monthly"),
        WEEK("Weekly"),
        DAY("Daily"),
        INTERVAL("Interval");

        private final String label;

        private TimeSpan(final String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public static int monthsBetweenDates(Date date0, Date date1) {
        Calendar d0 = new GregorianCalendar();
        d0.setTime(date0);
        Calendar d1 = new GregorianCalendar();
        d1.setTime(date1);

        int monthsBetween = 0;
        int dYear = d1.get(Calendar.YEAR) - d0.get(Calendar.YEAR);
        monthsBetween += (dYear * 12);
        // Counts month boundaries only and ignores days, so Jan 31 to Feb 1 is 1. The result is
        // negative when date1 is earlier.
        monthsBetween += d1.get(Calendar.MONTH) - d0.get(Calendar.MONTH);

        return monthsBetween;
    }

    public static String formatToMonthOnly(Long date, Locale userLocale) {
        // The best pattern for the skeleton keeps the locale's field order and markers.
        final String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(userLocale, "MMM");
        final DateFormat dateFormat = new SimpleDateFormat(bestPattern, userLocale);

        return dateFormat.format(new Date(date));
    }

    public static String formatToMonthYear(Long date, Locale userLocale) {
        final String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(userLocale, "MMM yyyy");
        final DateFormat dateFormat = new SimpleDateFormat(bestPattern, userLocale);

        return dateFormat.format(new Date(date));
    }

    public static String formatToMonthDay(Long date, Locale userLocale) {
        // An ICU skeleton, so order and punctuation follow the locale, as in "Jan 11".
        final android.icu.text.DateFormat dateFormat = android.icu.text.DateFormat.getPatternInstance("MMMd", userLocale);
        return dateFormat.format(new Date(date));
    }

    public static String formatToMonthDayYear(Long date, Locale userLocale) {
        final android.icu.text.DateFormat dateFormat = android.icu.text.DateFormat.getPatternInstance(android.icu.text.DateFormat.YEAR_ABBR_MONTH_DAY, userLocale);
        return dateFormat.format(new Date(date));
    }

    public static SimpleDateFormat createLocaltimeDateFormat() {
        // The caller owns this instance, which uses the default zone and locale.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    }

    public static String formatToWeekdayShort(final Long date, final Locale userLocale) {
        final android.icu.text.DateFormat dateFormat = android.icu.text.DateFormat.getPatternInstance("E", userLocale);
        return dateFormat.format(new Date(date));
    }

    public static String formatToYearOnly(Long date, Locale userLocale) {
        return formatWithBestDateTimePattern(date, userLocale,"yyyy");
    }

    private static String formatWithBestDateTimePattern(Long date, Locale locale, String requestedFormat){
        final String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, requestedFormat);
        final DateFormat dateFormat = new SimpleDateFormat(pattern, locale);

        return dateFormat.format(new Date(date));
    }

    public static String formatDateRangeMediumWithCollapsedMonth(final Date startDate,
                                                                 final Date endDate,
                                                                 boolean fuzzyYear,
                                                                 Calendar calendar,
                                                                 Locale userLocale) {

        // Formats the range with the year when fuzzyYear is set, collapsing the shared month
        // (and year) of both dates into a single occurrence where possible.
        Calendar dStart = (Calendar) calendar.clone();
        // The clones leave the caller's calendar unchanged. Its time zone still decides whether
        // the months and years are equal.
        dStart.setTime(startDate);
        Calendar dEnd = (Calendar) calendar.clone();
        dEnd.setTime(endDate);

        if (fuzzyYear)
        {
            if (dStart.get(Calendar.MONTH) != dEnd.get(Calendar.MONTH))
            {
                // When the years differ, both ends keep their own year and nothing is collapsed.
                if(dStart.get(Calendar.YEAR) != dEnd.get(Calendar.YEAR)){
                    final android.icu.text.DateFormat skeletonFormat = android.icu.text.DateFormat.getPatternInstance("yMMMMd", userLocale);

                    return skeletonFormat.format(startDate) + " - " + skeletonFormat.format(endDate);
                }

                final android.icu.text.DateFormat fullDateFormat = android.icu.text.DateFormat.getPatternInstance("yMMMMd", userLocale);
                final android.icu.text.DateFormat monthDayFormat = android.icu.text.DateFormat.getPatternInstance("MMMMd", userLocale);

                // The start date's full text must contain the month-and-day text verbatim. That
                // text is swapped for the range, so "April 10, 2015" becomes "April 10 - May 2,
                // 2015". If it is not found, only the start date comes back.
                return fullDateFormat.format(startDate).replace(monthDayFormat.format(startDate), monthDayFormat.format(startDate) + " - " + monthDayFormat.format(endDate));
            }
            else
            {
                if(dStart.get(Calendar.YEAR) != dEnd.get(Calendar.YEAR)){
                    final android.icu.text.DateFormat skeletonFormat = android.icu.text.DateFormat.getPatternInstance("yMMMMd", userLocale);
                    return skeletonFormat.format(startDate) + " - " + skeletonFormat.format(endDate);
                }

                final android.icu.text.DateFormat startFormat = android.icu.text.DateFormat.getPatternInstance("yMMMMd", userLocale);
                final android.icu.text.DateFormat dayFormat = android.icu.text.DateFormat.getPatternInstance("d", userLocale);

                // Same splice using the day number alone, so "April 10, 2015" becomes "April 10 -
                // 12, 2015".
                final java.text.FieldPosition dayPosition = new java.text.FieldPosition(android.icu.text.DateFormat.DATE_FIELD);
                final StringBuffer startText = startFormat.format(startDate, new StringBuffer(), dayPosition);
                return startText.insert(dayPosition.getEndIndex(), " - " + dayFormat.format(endDate)).toString();

            }
        }
        else
        {
            if (dStart.get(Calendar.MONTH) != dEnd.get(Calendar.MONTH))
            {
                final android.icu.text.DateFormat skeletonFormat = android.icu.text.DateFormat.getPatternInstance("MMMMd", userLocale);
                return skeletonFormat.format(startDate) + " - " + skeletonFormat.format(endDate);
            }

            final android.icu.text.DateFormat startFormat = android.icu.text.DateFormat.getPatternInstance("MMMMd", userLocale);
            final android.icu.text.DateFormat dayFormat = android.icu.text.DateFormat.getPatternInstance("d", userLocale);
            // Splice without a year, so "April 10" becomes "April 10 - 12".
            final java.text.FieldPosition dayPosition = new java.text.FieldPosition(android.icu.text.DateFormat.DATE_FIELD);
            final StringBuffer startText = startFormat.format(startDate, new StringBuffer(), dayPosition);
            return startText.insert(dayPosition.getEndIndex(), " - " + dayFormat.format(endDate)).toString();
       }
    }

    public static int weeksAway(Date date0, Date date1) {
        final long millisAway = date1.getTime() - date0.getTime();
        final long daysAway = millisAway / MILLISECONDS_PER_DAY;
        // Both divisions truncate toward zero, so 13 days is 1 week. toIntExact throws
        // ArithmeticException instead of wrapping when the count exceeds int.
        return Math.toIntExact(daysAway / 7);
    }

    private static int weeksBetween(final long date0InMillis, final long date1InMillis) {
        // The long literal keeps the product in long arithmetic. The int cast below drops high
        // bits without throwing, unlike weeksAway.
        final long milliSecondsPerWeek = 1000l * 60 * 60 * 24 * 7;
        return (int)((date1InMillis - date0InMillis)/(milliSecondsPerWeek));
    }

    public static int weeksBetween(final Date date0, final Date date1) {
        return DateTimeUtils.weeksBetween(date0.getTime(), date1.getTime());
    }
}
