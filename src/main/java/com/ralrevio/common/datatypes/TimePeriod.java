/*
 * Represents an immutable span of time as a non-negative count of milliseconds. The static
 * factories scale days, hours, minutes or seconds by the DateUtils constants in double arithmetic
 * and cast the result to long, and the constructor stores the absolute value. Comparison,
 * equality, hashing and toString all work on that single count, and toString delegates to
 * convertMillisecondsToHumanReadable. A separate group of static helpers reads a monotonic uptime
 * in milliseconds from System.nanoTime, so callers can keep a start reading and later ask how much
 * time has elapsed or whether a period has passed.
 */
package com.ralrevio.common.datatypes;

import android.text.format.DateUtils;

/**
 * immutable.
 */
public class TimePeriod {

    /**
     * Long.MAX_VALUE passes through the constructor's Math.abs unchanged, so this is the largest
     * span the class can hold.
     */
    public final static TimePeriod MAX = fromMs(Long.MAX_VALUE);

    public final static TimePeriod ZERO = fromMs(0);

    public final static TimePeriod SECOND = fromSeconds(1);

    public final static TimePeriod MINUTE = fromMinutes(1);

    public final static TimePeriod HOUR = fromHours(1);

    public final static TimePeriod _10HOUR = fromHours(10);

    public final static TimePeriod DAY = fromDays(1);

    public static TimePeriod betweenMilliseconds(long t1ms, long t2ms) {
        // The order of the arguments does not matter: (1000, 4000) and (4000, 1000) both give a
        // 3000 ms period.
        return TimePeriod.fromMilliseconds(Math.abs(t1ms - t2ms));
    }

    // /////////////////////////////////////////////////////////////////////////
    // comparison
    // /////////////////////////////////////////////////////////////////////////

    /**
     * Compare t1.mMilliseconds and t2.mMilliseconds
     * 
     * @param t1
     * @param t2
     * @return -1 if t1.mMilliseconds < t2.mMilliseconds, 0 if t1.mMilliseconds == t2.mMilliseconds, 1 if t1.mMilliseconds > t2.mMilliseconds
     */
    public static int compare(TimePeriod t1, TimePeriod t2) {
        // Because every stored count is non-negative, this is a plain numeric ordering. A null
        // argument throws NullPointerException when its field is read.
        if (t1.mMilliseconds < t2.mMilliseconds) {
            return -1;
        } else if (t1.mMilliseconds > t2.mMilliseconds) {
            return 1;
        } else {
            return 0;
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // utilities
    // /////////////////////////////////////////////////////////////////////////

    public static String convertMillisecondsToHumanReadable(long timeMs) {
        // The input is split greedily into hours, then minutes, then seconds, then milliseconds,
        // each taken from the remainder of the one before. For example, 3,723,045 gives 1h,
        // leaving 123,045; then 2m, leaving 3,045; then 3s, leaving 45, so the result is
        // "1h2m3s45ms". Hours are never rolled into days, so 25 hours prints as "25h". A negative
        // input is formatted like its absolute value.
        timeMs = Math.abs(timeMs);
        StringBuilder sb = new StringBuilder();

        if (timeMs >= DateUtils.HOUR_IN_MILLIS) {
            long hours = (timeMs / DateUtils.HOUR_IN_MILLIS);
            timeMs %= DateUtils.HOUR_IN_MILLIS;
            sb.append(hours).append("h");
        }

        if (timeMs >= DateUtils.MINUTE_IN_MILLIS) {
            long minutes = (timeMs / DateUtils.MINUTE_IN_MILLIS);
            timeMs %= DateUtils.MINUTE_IN_MILLIS;
            sb.append(minutes).append("m");
        }

        if (timeMs >= DateUtils.SECOND_IN_MILLIS) {
            long seconds = (timeMs / DateUtils.SECOND_IN_MILLIS);
            timeMs %= DateUtils.SECOND_IN_MILLIS;
            sb.append(seconds).append("s");
        }

        // Milliseconds are written when there is a remainder, or when nothing else was written. So
        // 0 gives "0ms", while exactly 60,000 gives "1m" with no trailing "0ms".
        if ((timeMs > 0) || (sb.length() == 0)) {
            sb.append(timeMs).append("ms");
        }

        return sb.toString().trim();
    }

    public static long upTimeMs() {
        // System.nanoTime has an arbitrary origin, so this value only means something when
        // compared with another upTimeMs reading from the same process. Dividing by one million
        // converts nanoseconds to milliseconds.
        return System.nanoTime() / 1000000l;
    }

    public static long upTimeElapsedMs(long previousUpTimeMs) {
        long upTimeMs = TimePeriod.upTimeMs();

        // A previous reading later than now cannot have come from an earlier upTimeMs call. In
        // that case both values are put into an IllegalArgumentException instead of returning a
        // negative duration.
        if (previousUpTimeMs <= upTimeMs) {
            return upTimeMs - previousUpTimeMs;
        } else {
            throw new IllegalArgumentException("upTimeMs=" + upTimeMs + " previousUpTimeMs=" + previousUpTimeMs);
        }
    }

    public static boolean upTimeHasElapsed(long previousUpTimeMs, long periodMs) {
        // The check is inclusive. With a previous reading of 1000 and a current reading of 1500, a
        // period of 500 has elapsed and the method returns true.
        return upTimeElapsedMs(previousUpTimeMs) >= periodMs;
    }

    // /////////////////////////////////////////////////////////////////////////
    // factory methods
    // /////////////////////////////////////////////////////////////////////////

    public static TimePeriod fromDays(double days) {
        // The product is computed in double, and the long cast truncates toward zero. So
        // fromDays(0.5) gives 43,200,000 ms, and fromSeconds(1.9999) gives 1999 ms rather than
        // 2000. Negative inputs become positive in the constructor.
        return new TimePeriod((long) ((double) DateUtils.DAY_IN_MILLIS * days));
    }

    public static TimePeriod fromHours(double hours) {
        return new TimePeriod((long) ((double) DateUtils.HOUR_IN_MILLIS * hours));
    }

    /**
     * Gives the same result as fromMinutes, in the same way that fromMs and fromMilliseconds are
     * identical.
     */
    public static TimePeriod fromMin(double min) {
        return new TimePeriod((long) ((double) DateUtils.MINUTE_IN_MILLIS * min));
    }

    public static TimePeriod fromSeconds(double seconds) {
        return new TimePeriod((long) ((double) DateUtils.SECOND_IN_MILLIS * seconds));
    }

    public static TimePeriod fromMilliseconds(long milliseconds) {
        return new TimePeriod(milliseconds);
    }

    public static TimePeriod fromMinutes(double minutes) {
        return new TimePeriod((long) ((double) DateUtils.MINUTE_IN_MILLIS * minutes));
    }

    public static TimePeriod fromMs(long ms) {
        return new TimePeriod(ms);
    }

    // /////////////////////////////////////////////////////////////////////////
    // private
    // /////////////////////////////////////////////////////////////////////////

    private final long mMilliseconds;

    private TimePeriod(long milliseconds) {
        // Taking the absolute value keeps every instance non-negative, so -5000 is stored as 5000.
        // compare and equals rely on this.
        mMilliseconds = Math.abs(milliseconds);
    }

    // /////////////////////////////////////////////////////////////////////////
    // public
    // /////////////////////////////////////////////////////////////////////////

    public int compare(TimePeriod t2) {
        return TimePeriod.compare(this, t2);
    }

    public long asMilliseconds() {
        return mMilliseconds;
    }

    public long asMs() {
        return mMilliseconds;
    }

    public double asSeconds() {
        // Divides in double so fractions are kept: 1500 ms gives 1.5.
        return ((double) mMilliseconds) / ((double) DateUtils.SECOND_IN_MILLIS);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Object Overrides
    // /////////////////////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes exactly, rather than using instanceof, means an instance of a subclass
        // never equals a TimePeriod.
        if (getClass() != obj.getClass())
            return false;
        TimePeriod other = (TimePeriod) obj;
        if (mMilliseconds != other.mMilliseconds)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XORs the upper 32 bits of the count into the lower 32 bits before narrowing to int, so
        // equal counts always hash alike, as equals requires.
        result = prime * result + (int) (mMilliseconds ^ (mMilliseconds >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return TimePeriod.convertMillisecondsToHumanReadable(mMilliseconds);
    }

}
