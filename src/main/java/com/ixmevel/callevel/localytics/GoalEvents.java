/*
 * Turns goal settings into fixed display strings for analytics attributes. One overload labels a
 * goal type, one labels an activity type, and one buckets the span between a start date and a
 * target date into month ranges. Each is a static function with no shared state. The enum
 * overloads throw IllegalArgumentException for any constant they do not list, and a null enum
 * fails with NullPointerException at the switch.
 */
package com.ixmevel.callevel.localytics;

import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.trips.model.ActivityType;

import java.util.Date;

/**
 * A set of methods for localytic logging related to goals.
 */
public class GoalEvents {

  public static String generateAttributeValue(GoalType goalType) throws IllegalArgumentException {
    String attributeValue;

    switch (goalType) {
      case TOTAL_DISTANCE:
        attributeValue = "Total Distance";
        break;
      case RACE_DISTANCE:
        attributeValue = "Longest Distance";
        break;
      case FINISH_RACE:
        attributeValue = "Finish Race";
        break;
      case WEIGHT_LOSS:
        attributeValue = "Lost Weight";
        break;
      default:
        throw new IllegalArgumentException("Could not resolve goalType: " + goalType);
    }

    return attributeValue;
  }

  public static String generateAttributeValue(ActivityType activityType)
      throws IllegalArgumentException {
    String attributeValue;

    switch (activityType) {
      case RUN:
        attributeValue = "Running";
        break;
      case WALK:
        attributeValue = "Walking";
        break;
      case SWIMMING:
        attributeValue = "Swimming";
        break;
      case BIKE:
        attributeValue = "Cycling";
        break;
      default:
        throw new IllegalArgumentException("Could not resolve activityType: " + activityType);
    }

    return attributeValue;
  }

  public static String generateAttributeValue(Date startDate, Date targetDate) {
    String attributeValue;

    // A missing date, or a target equal to or earlier than the start, maps to "None" rather than
    // to a range.
    if (startDate == null || targetDate == null || !targetDate.after(startDate)) {
      attributeValue = "None";
    } else {
      // Boundaries: exactly 30 days already gives "1-3 months" because the first test is strict,
      // while exactly 90 days stays "1-3 months" because the later tests use <=. A 45-day span of
      // 3,888,000,000 ms also lands in "1-3 months".
      long dateDifference = (targetDate.getTime() - startDate.getTime());

      // Thresholds are multiples of a 30-day month in milliseconds
      if (dateDifference < 2592000000L) {
        attributeValue = "< 1 month";
      } else if (dateDifference <= 7776000000L) {
        attributeValue = "1-3 months";
      } else if (dateDifference <= 15552000000L) {
        attributeValue = "3-6 months";
      } else if (dateDifference <= 31104000000L) {
        attributeValue = "6-12 months";
      } else {
        attributeValue = "1+ year";
      }
    }

    return attributeValue;
  }

}
