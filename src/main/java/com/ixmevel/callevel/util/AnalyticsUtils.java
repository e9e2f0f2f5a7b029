package com.ixmevel.callevel.util;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Date;
import java.util.HashMap;

/**
 * Builds string attribute maps for adaptive workout analytics events and logs the completion or
 * failure event.
 */
public class AnalyticsUtils {

    /**
     * Builds an attribute map for an adaptive workout and the trip it was attempted with
     *
     * @param context             A context
     * @param adaptiveWorkout     The adaptive workout
     * @param associatedTrip      Trip associated with adaptive workout
     * @param hasCompleted        whether the adaptive workout was completed
     * @return                    A map of event attributes with workout/trip info
     */
    private static HashMap<String, String> getAdaptiveWorkoutAndTripAttributes(Context context, AdaptiveWorkout adaptiveWorkout, Trip associatedTrip, boolean hasCompleted) {
        HashMap<String, String> adaptiveWorkoutAndTripAttributes = new HashMap<>();

        // Workout attributes go in first; the trip keys added below use different names, so
        // nothing is overwritten.
        adaptiveWorkoutAndTripAttributes.putAll(getAdaptiveWorkoutAttributes(context, adaptiveWorkout));
        // The same trip uuid is stored under a different key depending on whether the workout was
        // completed.
        if(hasCompleted) {
            adaptiveWorkoutAndTripAttributes.put("trip-uuid", associatedTrip.getUuid().toString());
        }
        else {
            adaptiveWorkoutAndTripAttributes.put("attempted-trip-uuid", associatedTrip.getUuid().toString());
        }
        // getStartDate is wrapped in Date(long), so it is read as epoch milliseconds.
        adaptiveWorkoutAndTripAttributes.put("trip-completion-date-delta", String.valueOf(DateTimeUtils.daysBetweenDates(adaptiveWorkout.getDateScheduled(), new Date(associatedTrip.getStartDate()))));
        double distanceInMeters=associatedTrip.getDistance();
        // Reported in miles regardless of the user's unit preference, to match the key names.
        adaptiveWorkoutAndTripAttributes.put("trip-distance-miles",
                new Distance(distanceInMeters, Distance.DistanceUnits.METERS).toString(Distance.DistanceUnits.MILES, 1, 1, context));
        // Trip distance is in meters here, whereas workout distance is passed in miles; the bucket
        // converts either to miles.
        adaptiveWorkoutAndTripAttributes.put("trip-distance-miles-bucket", getDistanceBucket(context, distanceInMeters, Distance.DistanceUnits.METERS));

        double timeInSeconds=associatedTrip.getElapsedTimeInSeconds();
        // Elapsed time is in seconds; Time handles the formatting of the duration string.
        adaptiveWorkoutAndTripAttributes.put("trip-duration-minutes", new Time(timeInSeconds, Time.TimeUnits.SECONDS).toString());
        adaptiveWorkoutAndTripAttributes.put("trip-distance-minutes-bucket", getTimeBucket(timeInSeconds, Time.TimeUnits.SECONDS));


        return adaptiveWorkoutAndTripAttributes;
    }

    /**
     * Builds an attribute map for an adaptive workout
     *
     * @param context             A context
     * @param adaptiveWorkout     The adaptive workout
     * @return                    A map of event attributes with workout relevant info
     */
    public static HashMap<String, String> getAdaptiveWorkoutAttributes(Context context, AdaptiveWorkout adaptiveWorkout){

        HashMap<String, String> adaptiveWorkoutAttributes = new HashMap<>();
        boolean metricUnits = RKPreferenceManager.getInstance(context).getMetricUnits();

        adaptiveWorkoutAttributes.put("adaptive-workout-id", adaptiveWorkout.getDisplayId());
        adaptiveWorkoutAttributes.put("adaptive-workout-name", adaptiveWorkout.getName(context));
        adaptiveWorkoutAttributes.put("adaptive-workout-metric", String.valueOf(metricUnits));
        adaptiveWorkoutAttributes.put("adaptive-workout-distance-miles", adaptiveWorkout.getTotalDistance().toString(Distance.DistanceUnits.MILES, 1, 1, context));
        // Magnitude is already in miles, so it is passed with MILES as its unit.
        adaptiveWorkoutAttributes.put("adaptive-workout-distance-miles-bucket",getDistanceBucket(context,adaptiveWorkout.getTotalDistance().getDistanceMagnitude(Distance.DistanceUnits.MILES), Distance.DistanceUnits.MILES));

        Time adaptiveWorkoutTime=adaptiveWorkout.getTotalTime();
        adaptiveWorkoutAttributes.put("adaptive-workout-duration-minutes",  adaptiveWorkoutTime.toString());
        adaptiveWorkoutAttributes.put("adaptive-workout-duration-minutes-bucket", getTimeBucket(adaptiveWorkoutTime.getTimeMagnitude(Time.TimeUnits.MINUTES), Time.TimeUnits.MINUTES));

        // The "lower" key gets the slowest pace and the "upper" key the fastest, always in min/mi.
        adaptiveWorkoutAttributes.put("adaptive-workout-pace-lower-min/mi",  AdaptiveWorkoutUtils.getPaceString(true, adaptiveWorkout.getIntervalList(), Distance.DistanceUnits.MILES, Time.TimeUnits.MINUTES));
        adaptiveWorkoutAttributes.put("adaptive-workout-pace-upper-min/mi", AdaptiveWorkoutUtils.getPaceString(false, adaptiveWorkout.getIntervalList(), Distance.DistanceUnits.MILES, Time.TimeUnits.MINUTES));

        return adaptiveWorkoutAttributes;
    }

    /**
     * Returns a human readable bucket range displayable with a resolution/size of 5 miles
     *
     * @param context             A context
     * @param distanceToBucket     The double that should be bucketed
     * @param incomingUnits       The units of the incoming distance param
     * @return                    String value for bucketed distance
     */
    private static String getDistanceBucket(Context context, double distanceToBucket, Distance.DistanceUnits incomingUnits){

        Distance distance = new Distance(distanceToBucket, incomingUnits);
        double miles = distance.getDistanceMagnitude(Distance.DistanceUnits.MILES);
        // Floors to a 5-mile step. For example, 7.3 mi gives remainder 2.3 and the range "5 - 10".
        // An exact multiple such as 10 gives "10 - 15".
        double remainder = miles%5;
        Distance lDistance = new Distance(miles-remainder, Distance.DistanceUnits.MILES);
        Distance uDistance = new Distance(miles+(5 - remainder), Distance.DistanceUnits.MILES);

        return lDistance.toString(Distance.DistanceUnits.MILES, 1, 1, context)+" - "+uDistance.toString(Distance.DistanceUnits.MILES, 1, 1, context);
    }

    /**
     * Returns a human readable bucket range displayable with a resolution/size of 10 minutes
     *
     * @param timeToBucket     The double that should be bucketed
     * @param incomingUnits    The units of the incoming time param
     * @return                    String value for bucketed time
     */
    public static String getTimeBucket(double timeToBucket, Time.TimeUnits incomingUnits){

        Time time = new Time(timeToBucket, incomingUnits);
        double minutes = time.getTimeMagnitude(Time.TimeUnits.MINUTES);
        // Floors to a 10-minute step. For example, 23 minutes gives remainder 3 and the range "20
        // - 30". Exactly 30 gives "30 - 40".
        double remainder = minutes%10;
        Time lTime = new Time(minutes-remainder, Time.TimeUnits.MINUTES);
        Time uTime = new Time(minutes+(10 - remainder), Time.TimeUnits.MINUTES);

        return lTime.toString()+" - "+uTime.toString();
    }

    public static void logAdaptiveWorkoutCompletionEvent(Context context, AdaptiveWorkout adaptiveWorkout, Trip associatedTrip) {
        // A trip with an attached workout counts as completed. This flag sets both the event name
        // suffix and which uuid key is used.
        boolean hasCompleted = associatedTrip.getWorkout() != null;
        EventLoggerFactory.INSTANCE.getEventLogger().logEvent(
                "app.training.adaptive-workout.workout-" + (hasCompleted ? "completed" : "failed"),
                EventType.COMPLETE,
                Optional.of(LoggableType.ADAPTIVE_WORKOUT),
                Optional.of(getAdaptiveWorkoutAndTripAttributes(context, adaptiveWorkout, associatedTrip, hasCompleted)),
                Optional.of(ImmutableMap.of(EventProperty.LOGGABLE_ID, adaptiveWorkout.getPlanId()))
        );
    }

}
