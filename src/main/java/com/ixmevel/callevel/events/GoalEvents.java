/*
 * Sorts the span between two dates into a duration label such as "1-3 months", returning "None"
 * when either date is null or the end is not after the start. When exactly one of the two dates
 * falls in daylight time in the default zone, the gap is first shifted by one hour; the private
 * singleton lets the static method reach that helper.
 */
package com.ixmevel.callevel.events;

import java.util.Date;
import java.util.TimeZone;

public final class GoalEvents {
    public static final GoalEvents INSTANCE = new GoalEvents();
    public static final String generateAttributeValue(Date startDate, Date endDate) {
        if (startDate != null && endDate != null) {
            if (!endDate.after(startDate)) return "None";
            long timeDiff = endDate.getTime() - startDate.getTime();
            timeDiff += INSTANCE.getOffsetForDST(startDate, endDate);
            // 2592000000 ms is 30 days, so a gap of exactly 30 days falls to "1-3 months", not "<
            // 1 month".
            if (timeDiff < 2592000000L) {
                return "< 1 month";
            } else if (timeDiff <= 3 * 2592000000L) {
                return "1-3 months";
            } else if (timeDiff <= 6 * 2592000000L) {
                return "3-6 months";
            } else if (timeDiff <= 12 * 2592000000L) {
                return "6-12 months";
            } else return "1+ year";
        } else {
            return "None";
        }
    }

    private GoalEvents() {
    }

    private final long getOffsetForDST(Date startDate, Date endDate) {
        TimeZone timeZone = TimeZone.getDefault();
        long offset = 0L;
        if (timeZone.useDaylightTime()) {
            if (timeZone.inDaylightTime(startDate) && !timeZone.inDaylightTime(endDate)) {
                offset = -3600000L;
            } else if (!timeZone.inDaylightTime(startDate) && timeZone.inDaylightTime(endDate)) {
                offset = 3600000L;
            }
        }
        return offset;
    }
}
