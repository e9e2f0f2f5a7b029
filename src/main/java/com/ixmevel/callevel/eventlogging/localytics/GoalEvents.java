package com.ixmevel.callevel.eventlogging.localytics;

import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.trips.model.ActivityType;

import java.util.Date;
import java.util.TimeZone;

/**
 * Turns goal types, activity types and goal durations into the attribute labels sent with goal
 * events.
 */
public class GoalEvents {
    /**
     * Only these five goal types have labels; any other throws IllegalArgumentException, and a
     * null type throws NullPointerException from the switch.
     */
    public static String generateAttributeValue(final GoalType goalType) throws IllegalArgumentException {
        String pastTenseVerb;
        switch (goalType) {
            case TOTAL_DISTANCE:
                pastTenseVerb = "Total Distance";
                break;
            case RACE_DISTANCE:
                pastTenseVerb = "Longest Distance";
                break;
            case WEIGHT_LOSS:
                pastTenseVerb = "Lost Weight";
                break;
            case FINISH_RACE:
                pastTenseVerb = "Finish Race";
                break;
            case ACTIVITY_FREQUENCY:
                pastTenseVerb = "Weekly Frequency";
                break;
            default:
                throw new IllegalArgumentException("Could not resolve goalType: " + goalType);
        }
        return pastTenseVerb;
    }

    /**
     * Only run, walk, swimming and bike have labels; other types throw IllegalArgumentException, a
     * null type throws NullPointerException.
     */
    public static String generateAttributeValue(final ActivityType activityType) throws IllegalArgumentException {
        String verbValue;

        switch (activityType) {
            case RUN:
                verbValue = "Running";
                break;
            case WALK:
                verbValue = "Walking";
                break;
            case SWIMMING:
                verbValue = "Swimming";
                break;
            case BIKE:
                verbValue = "Cycling";
                break;
            default:
                throw new IllegalArgumentException("Could not resolve activityType: " + activityType);
        }
        return verbValue;
    }

    /**
     * Gives "None" when either date is null or the end is not after the start, equal dates
     * included.
     */
    public static String generateAttributeValue(final Date startDate, final Date endDate) {
        String timeValue = "None";

        if (startDate != null && endDate != null && endDate.after(startDate)) {
            final long dstOffset = getOffsetForDST(startDate, endDate);
            // Example: 30 calendar days starting in standard time and ending in daylight time is
            // 2592000000 - 3600000 ms; adding 3600000 restores 2592000000, which lands in "1-3
            // months".
            final long timeDiff = endDate.getTime() - startDate.getTime() + dstOffset;

            // A month is counted as 30 days
            if (timeDiff < 2592000000L) {
                // timeDiff < a month
                timeValue = "< 1 month";
            } else if (timeDiff <= 7776000000L) {
                // 1 <= timeDiff <= 3 months
                timeValue = "1-3 months";
            } else if (timeDiff <= 15552000000L) {
                // 3 <= timeDiff <= 6 months
                timeValue = "3-6 months";
            } else if (timeDiff <= 31104000000L) {
                // 6 <= timeDiff <= 12 months
                timeValue = "6-12 months";
            } else {
                // 12 <= months
                timeValue = "1+ year";
            }
        }
        return timeValue;
    }

    /*
     * Corrects the duration by an hour when the period crosses a daylight saving transition:
     * an hour is subtracted when it starts in daylight time and ends in standard time, and
     * added when it starts in standard time and ends in daylight time.
     */
    private static long getOffsetForDST(final Date startDate, final Date endDate) {
        // Uses the device's default zone, so the same dates can give different labels on devices
        // set to different zones.
        final TimeZone timeZone = TimeZone.getDefault();

        // Only the start and end are compared, so a span crossing two transitions with both ends
        // in the same state gets no offset.
        if (timeZone.useDaylightTime()) {
            if (timeZone.inDaylightTime(startDate) && !timeZone.inDaylightTime(endDate)) {
                // Started in daylight savings, but have now crossed over to regular time
                return -3600000L;
            } else if (!timeZone.inDaylightTime(startDate) && timeZone.inDaylightTime(endDate)) {
                // Started in regular time, but have now crossed over to daylight savings time
                return 3600000L;
            } else {
                // All are the same, do not offset
                return 0L;
            }
        } else {
            return 0L;
        }
    }
}
