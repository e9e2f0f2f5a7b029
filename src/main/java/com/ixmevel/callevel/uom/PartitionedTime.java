/*
 * Splits a Time into whole days, hours, minutes and seconds by rounding to whole seconds and
 * peeling off each unit with whole-number division. The parts are then formatted as a clock-style
 * string, or as total minutes plus seconds. The single-argument constructor keeps days at zero, so
 * hours can exceed 23, while the two-argument constructor carries full days out first.
 */
package com.ixmevel.callevel.uom;

import java.text.NumberFormat;

/**
 * Represents some length of time partitioned into days, hours, minutes, and seconds. Useful for human
 * readable format.
 */
public class PartitionedTime {
    private final long hours;
    private final long minutes;
    private final long seconds;
    private final long days;

    /**
     * Constructor given a time; days are always zero
     */
    public PartitionedTime(Time time) {
        long secs = Math.round(time.getTimeMagnitude(Time.TimeUnits.SECONDS));
        this.days = 0;

        // secs / 3600 divides whole numbers and truncates, so 3725 s gives 1 hour, leaving 125 s,
        // then 2 minutes and 5 seconds.
        this.hours = Math.round(secs / 3600);
        secs = secs - (this.hours * 3600);

        this.minutes = Math.round(secs / 60);
        secs = secs - (this.minutes * 60);

        this.seconds = secs;

    }

    /**
     * Constructor given a time, also partitioning out whole days
     */
    public PartitionedTime(Time time, Boolean isDaysAvailable) {
        long secs =  Math.round(time.getTimeMagnitude(Time.TimeUnits.SECONDS));

        // With days carried out, 90061 s gives 1 day, 1 hour, 1 minute and 1 second.
        this.days = Math.round(secs / 86400);
        secs = secs - (this.days * 86400);

        this.hours = Math.round(secs / 3600);
        secs = secs - (this.hours * 3600);

        this.minutes = Math.round(secs / 60);
        secs = secs - (this.minutes * 60);

        this.seconds = secs;
    }

    public long getHours() {
        return hours;
    }
    public long getMinutes() {
        return minutes;
    }
    public long getSeconds() {
        return seconds;
    }
    public long getDays() { return days; }

    /**
     * Returns a string formatted as D:H:MM:SS, H:MM:SS or M:SS
     */
    @Override
    public String toString() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        // The leading part is unpadded and the later parts are padded to two digits, so 3725 s
        // prints 1:02:05 and 65 s prints 1:05.
        if (days > 0) {
            return String.format("%s:%s:%s:%s", days, hours, nf.format(minutes), nf.format(seconds));
        } else if (hours > 0) {
            return String.format("%s:%s:%s", hours, nf.format(minutes), nf.format(seconds));
        } else {
            return String.format("%s:%s", minutes, nf.format(seconds));
        }
    }

    public String getMinutesString() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);

        // Folds days and hours back into minutes, so 1 h 2 min gives 62. The default NumberFormat
        // may add grouping separators to large totals.
        long aggregateMinutes = (days * 24) + hours;
        aggregateMinutes = (aggregateMinutes * 60) + minutes;
        return nf.format(aggregateMinutes);
    }

    public String getSecondsString() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);
        return  nf.format(seconds);
    }
}
