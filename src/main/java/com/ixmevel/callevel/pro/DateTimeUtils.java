package com.ixmevel.callevel.pro;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * General utils for dealing with date/time.
 */
public class DateTimeUtils {
    /**
     * Helper function to return the UTC offset at the CURRENT time.
     *
     * @return The number of hours to offset current time from UTC.
     */
    public static int getCurrentUtcOffset() {
        int offset;

        // DST is added only when the zone is in DST right now and its savings are positive.
        // Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
        if(TimeZone.getDefault().inDaylightTime(new Date()) && TimeZone.getDefault().getDSTSavings() > 0) {
            offset = (TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings())/3600000;
        }
        else {
            offset = TimeZone.getDefault().getRawOffset()/3600000;
        }

        return offset;
    }

    /**
     * Return the date that has been shifted By utcOffset hours.
     *
     * @return the shifted date
     */
    public static long shiftEpochTimestampByOffset(long tstamp_epoch, int utcOffset){
        // A negative utcOffset shifts the timestamp backward.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tstamp_epoch);
        cal.add(Calendar.HOUR_OF_DAY, utcOffset);
        return cal.getTimeInMillis();
    }
}
