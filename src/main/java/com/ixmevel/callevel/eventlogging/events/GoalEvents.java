package com.ixmevel.callevel.eventlogging.events;

import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.trips.model.ActivityType;

import java.util.Date;
import java.util.TimeZone;

/**
 * Helpers for the Goals event category.
 */
public class GoalEvents {

    /**
     * Converts a {@link GoalType} into a String readable format.
     * @param goalType The type of goal that was created, edited, deleted or completed.
     * @return The String representation of the given goal type.
     */
    public static String generateAttributeValue(GoalType goalType) throws IllegalArgumentException {
        String goalTypeName;

        // Goal types not listed here throw. A null goalType throws NullPointerException from the
        // switch.
        switch (goalType) {
            case ACTIVITY_FREQUENCY:
                goalTypeName = "Weekly Frequency";
                break;
            case RACE_DISTANCE:
                goalTypeName = "Longest Distance";
                break;
            case TOTAL_DISTANCE:
                goalTypeName = "Total Distance";
                break;
            case FINISH_RACE:
                goalTypeName = "Finish Race";
                break;
            case WEIGHT_LOSS:
                goalTypeName = "Lost Weight";
                break;
            default:
                throw new IllegalArgumentException("Could not resolve goalType: " + goalType);
        }

        return goalTypeName;
    }

    /**
     * Converts an {@link ActivityType} to a value that can be used as an attribute value.
     *
     * @param activityType The type of activity associated with the goal that was created,
     *                     edited, deleted, or completed.
     * @return The String representation of the given activity type.
     */
    public static String generateAttributeValue(ActivityType activityType)
        throws IllegalArgumentException {

        String activityTypeName;

        switch (activityType) {
            case WALK:
                activityTypeName = "Walking";
                break;
            case RUN:
                activityTypeName = "Running";
                break;
            case BIKE:
                activityTypeName = "Cycling";
                break;
            case SWIMMING:
                activityTypeName = "Swimming";
                break;
            default:
                throw new IllegalArgumentException("Could not resolve activityType: "
                                                   + activityType);
        }

        return activityTypeName;
    }

    /**
     * Converts a date to a value that can be used to represent goal durations when tracking
     * analytics events
     *
     * @param startDate the goal start date
     * @param endDate the goal end date
     * @return the string value to use for the duration of the goal
     */
    public static String generateAttributeValue(Date startDate, Date endDate) {
        // "None" is returned when either date is null or when end is not strictly after start,
        // including equal dates.
        String goalDuration = "None";

        if (startDate != null && endDate != null && endDate.after(startDate)) {
            // Removes the DST shift so the difference counts wall-clock time. Take start at
            // midnight in DST and end 61 days later at midnight after falling back: the elapsed
            // time is 61 days plus 1 hour, and 1 hour is subtracted.
            long offsetDST = getOffsetForDST(startDate, endDate);
            long offsetTime = (startDate.getTime() - offsetDST);
            long relativeDateDiff = (endDate.getTime() - offsetTime);
            // Months are fixed at 30 days (2,592,000,000 ms), so one "year" is 360 days. Only the
            // "< 1 month" bucket uses a strict bound; exactly 30 days falls into "1-3 months".
            long diffOneMonth = 30 * 24 * 60 * 60 * 1000L;
            long diffThreeMonths = diffOneMonth * 3;
            long diffSixMonths = diffOneMonth * 6;
            long diffOneYear = diffOneMonth * 12;

            if (relativeDateDiff < diffOneMonth) {
                goalDuration = "< 1 month";
            } else if (relativeDateDiff <= diffThreeMonths) {
                goalDuration = "1-3 months";
            } else if (relativeDateDiff <= diffSixMonths) {
                goalDuration = "3-6 months";
            } else if (relativeDateDiff <= diffOneYear) {
                goalDuration = "6-12 months";
            } else {
                goalDuration = "1+ year";
            }
        }

        return goalDuration;
    }

    private static long getOffsetForDST(Date startDate, Date endDate) {
        final TimeZone tz = TimeZone.getDefault();
        long offsetDST = 0;

        // Uses the device's default zone at call time. Zones without DST give 0, and any
        // transition is treated as exactly one hour.
        if (tz.useDaylightTime()) {
            if (tz.inDaylightTime(startDate) && !tz.inDaylightTime(endDate)) {
                //fell back
                offsetDST = -3600000;
            } else if (!tz.inDaylightTime(startDate) && tz.inDaylightTime(endDate)) {
                //sprung forward
                offsetDST = 3600000;
            }
        }
        return offsetDST;
    }
}
