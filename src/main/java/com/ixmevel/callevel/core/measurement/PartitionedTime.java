package com.ixmevel.callevel.core.measurement;

import java.text.NumberFormat;

/**
 * A class whose constructor will take a duration of time, and break
 * it up into different components (e.g. seconds, minutes, etc...).
 *
 * Mutability: None
 */
public class PartitionedTime {
    public static final String SEPERATOR = ":";

    private final long seconds;
    private final long minutes;
    private final long hours;
    private final long days;

    public PartitionedTime(Time timeMeasurement) {
        // Rounds to whole seconds before splitting, so 59.6 s becomes 60 s and shows as 1:00.
        final long secs = Math.round(timeMeasurement.getTimeMagnitude(Time.TimeUnits.SECONDS));

        // No day component here, so hours are unbounded. For example, 30 h stays 30 h.
        days = 0;
        // Integer division truncates: 3725 s gives 1 h, 2 min, 5 s.
        hours = Math.round(secs / 3600);
        minutes = Math.round((secs - hours * 3600) / 60);
        seconds = secs - minutes * 60 - hours * 3600;
    }
    
    /**
     * Splits the time into days, hours, minutes and seconds.
     */
    public PartitionedTime(Time timeMeasurement, Boolean hasDays) {
        // Same split, but days are carried. For example, 90061 s gives 1 d, 1 h, 1 min, 1 s.
        final long secs = Math.round(timeMeasurement.getTimeMagnitude(Time.TimeUnits.SECONDS));

        days = Math.round(secs / 86400);
        hours = Math.round((secs - (days * 86400)) / 3600);
        minutes = Math.round((secs - (days * 86400) - (hours * 3600)) / 60);
        seconds = secs - (days * 86400) - (minutes * 60) - (hours * 3600);
    }

    public long getDays() {
        return days;
    }

    public long getHours() {
        return hours;
    }

    public long getSeconds() {
        return seconds;
    }

    /**
     * @return The "seconds" component of the time converted to
     * a number and formatted as a string
     */
    public String getSecondsString() {
        final NumberFormat nf = NumberFormat.getInstance();
        // Pads to two digits, so 5 becomes "05".
        nf.setMinimumIntegerDigits(2);
        return nf.format(seconds);
    }

    public long getMinutes() {
        return minutes;
    }

    /**
     * @return The "minutes" component of the time converted to
     * a single number (instead of hours (h) and minutes (m))
     * and formatted as a string
     */
    public String getMinutesString() {
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        // Folds days and hours back into minutes: 1 d 2 h 3 min gives 1440 + 120 + 3 = 1563.
        Long minutesTotal = minutes;
        minutesTotal += hours * 60;
        minutesTotal += days * 1440;
        return nf.format(minutesTotal);
    }

    @Override
    public String toString() {
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        String retString;
        // Leading components that are zero are dropped. Only minutes and seconds after the first
        // field are zero-padded, for example "1:02:05".
        if (days > 0) {
            retString = String.format("%s" + SEPERATOR + "%s" + SEPERATOR + "%s" + SEPERATOR + "%s", days, hours, nf.format(minutes), nf.format(seconds));
        } else if (hours > 0) {
            retString = String.format("%s" + SEPERATOR + "%s" + SEPERATOR + "%s", hours, nf.format(minutes), nf.format(seconds));
        } else {
            retString = String.format("%s" + SEPERATOR + "%s", minutes, nf.format(seconds));
        }

        return retString;
    }
}
