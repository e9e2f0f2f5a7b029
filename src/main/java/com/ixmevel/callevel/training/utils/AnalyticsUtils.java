/*
 * Builds string attribute maps that describe an adaptive workout and the trip run against it, and
 * sends them with a completion event through the shared event logger. Distances are always
 * reported in miles and times as Time strings, each paired with a bucket label for the five-mile
 * or ten-minute range that holds the value. The completion event is marked completed or failed by
 * whether the trip has a workout attached. A separate helper resolves an analytics provider from
 * either a workout id or a trip uuid.
 */
package com.ixmevel.callevel.training.utils;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.training.adaptiveWorkout.details.AdaptiveWorkoutUtils;
import com.ixmevel.callevel.training.adaptiveWorkout.details.IAdaptiveWorkoutUtils;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;

/**
 * Contains util methods related to Analytics Logging
 */
public class AnalyticsUtils {

    /**
     * Width of each duration bucket, in minutes.
     */
    private static final int timeBucketSize = 10;
    /**
     * Width of each distance bucket, in miles.
     */
    private static final int distanceBucketSize = 5;

    /**
     * Starts from the workout attributes and adds the trip keys, converting the trip distance from
     * meters and its duration from seconds.
     */
    private static HashMap<String, String> getAdaptiveWorkoutAndTripAttributes(Context context, AdaptiveWorkout workout, Trip trip, boolean isTripWorkout) {
        HashMap<String, String> attributes = new HashMap<>();

        attributes.putAll(getAdaptiveWorkoutAttributes(context, workout));

        // The uuid key records whether the trip counted as the workout or only as an attempt at
        // it.
        String tripUuidAttribute = isTripWorkout ? "trip-uuid" : "attempted-trip-uuid";
        attributes.put(tripUuidAttribute, trip.getUuid().toString());

        // The trip start is read as epoch milliseconds, and the delta is the day count
        // DateTimeUtils finds between the workout's scheduled date and that start.
        long daysBetweenStartAndComplete = DateTimeUtils.daysBetweenDates(workout.getDateScheduled(), new Date(trip.getStartDate()));
        attributes.put("trip-completion-date-delta", String.valueOf(daysBetweenStartAndComplete));

        double tripDistanceMeters = trip.getDistance();
        Distance tripDistanceInMeters = new Distance(tripDistanceMeters, Distance.DistanceUnits.METERS);
        String tripDistanceInMiles = tripDistanceInMeters.toString(Distance.DistanceUnits.MILES, 1, 1, context);
        attributes.put("trip-distance-miles", tripDistanceInMiles);

        // The bucket is computed from the raw meter value, which getDistanceBucket converts to
        // miles itself.
        String tripDistanceBucket = getDistanceBucket(context, tripDistanceMeters, Distance.DistanceUnits.METERS);
        attributes.put("trip-distance-miles-bucket", tripDistanceBucket);

        double tripDurationSeconds = trip.getElapsedTimeInSeconds();
        Time tripDurationInSeconds = new Time(tripDurationSeconds, Time.TimeUnits.SECONDS);
        String tripDurationInMinutes = tripDurationInSeconds.toString();
        attributes.put("trip-duration-minutes", tripDurationInMinutes);

        // Seconds go in and the bucket comes out in minutes: 1380 seconds is 23 minutes, which
        // falls in the 20 to 30 bucket.
        String tripDurationBucket = getTimeBucket(tripDurationSeconds, Time.TimeUnits.SECONDS);
        attributes.put("trip-distance-minutes-bucket", tripDurationBucket);

        return attributes;
    }

    /**
     * Reads the units preference only to report it; the workout's distance is still reported in
     * miles and its pace in minutes per mile.
     */
    public static HashMap<String, String> getAdaptiveWorkoutAttributes(Context context, AdaptiveWorkout workout) {
        HashMap<String, String> eventAttributes = new HashMap();
        UserSettings userSettings = UserSettingsFactory.getInstance(context);
        IAdaptiveWorkoutUtils adaptiveWorkoutUtils = AdaptiveWorkoutUtils.newInstance(context);
        boolean metricUnits = userSettings.getBoolean("units", false);
        eventAttributes.put("adaptive-workout-id", workout.getDisplayId());
        eventAttributes.put("adaptive-workout-name", workout.getName(context));
        eventAttributes.put("adaptive-workout-metric", String.valueOf(metricUnits));

        Distance distance = workout.getTotalDistance();
        Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.MILES;
        String distanceAttribute = distance.toString(distanceUnits, 1, 1, context);
        eventAttributes.put("adaptive-workout-distance-miles", distanceAttribute);
        // The magnitude is taken in miles and passed with MILES, the same unit the bucket is built
        // in.
        String distanceBucket = getDistanceBucket(context, distance.getDistanceMagnitude(distanceUnits), distanceUnits);
        eventAttributes.put("adaptive-workout-distance-miles-bucket", distanceBucket);

        Time totalTime = workout.getTotalTime();
        eventAttributes.put("adaptive-workout-duration-minutes", totalTime.toString());
        // Total time is passed in minutes, so a 45-minute workout lands in the 40 to 50 bucket.
        String timeBucket = getTimeBucket(totalTime.getTimeMagnitude(Time.TimeUnits.MINUTES), Time.TimeUnits.MINUTES);
        eventAttributes.put("adaptive-workout-duration-minutes-bucket", timeBucket);

        // The true flag gives the value stored as the lower pace and false the value stored as the
        // upper pace, both read from the interval list in minutes per mile.
        String lowerPace = com.ixmevel.callevel.util.AdaptiveWorkoutUtils.getPaceString(true, workout.getIntervalList(), distanceUnits, Time.TimeUnits.MINUTES);
        eventAttributes.put("adaptive-workout-pace-lower-min/mi", lowerPace);
        com.ixmevel.callevel.util.AdaptiveWorkoutUtils.getPaceString(true, workout.getIntervalList(), distanceUnits, Time.TimeUnits.MINUTES);

        String upperPace = com.ixmevel.callevel.util.AdaptiveWorkoutUtils.getPaceString(false, workout.getIntervalList(), distanceUnits, Time.TimeUnits.MINUTES);
        eventAttributes.put("adaptive-workout-pace-upper-min/mi", upperPace);
        return eventAttributes;
    }

    /**
     * Rounds the distance down to a multiple of five miles and reports that range: 7.3 miles has
     * remainder 2.3, giving 5 to 10, while exactly 10 miles has remainder 0, giving 10 to 15.
     */
    private static String getDistanceBucket(Context context, double distanceMagnitude, Distance.DistanceUnits unit) {
        Distance distance = new Distance(distanceMagnitude, unit);
        // bucket is always in miles
        Distance.DistanceUnits unitToUseForBucket = Distance.DistanceUnits.MILES;
        double magnitude = distance.getDistanceMagnitude(unitToUseForBucket);
        double remainder = magnitude % distanceBucketSize;
        Distance lowerBound = new Distance(magnitude - remainder, unitToUseForBucket);
        Distance upperBound = new Distance(magnitude + (distanceBucketSize - remainder), unitToUseForBucket);
        return lowerBound.toString(unitToUseForBucket, 1, 1, context) + " - " + upperBound.toString(unitToUseForBucket, 1, 1, context);
    }

    /**
     * Uses the same scheme in ten-minute steps: 23 minutes has remainder 3, giving 20 to 30, with
     * both bounds printed through Time's own toString.
     */
    public static String getTimeBucket(double timeMagnitude, Time.TimeUnits unit) {
        Time time = new Time(timeMagnitude, unit);
        Time.TimeUnits unitForBucket = Time.TimeUnits.MINUTES;
        double magnitude = time.getTimeMagnitude(unitForBucket);
        double remainder = magnitude % timeBucketSize;
        Time lowerBound = new Time(magnitude - remainder, unitForBucket);
        Time upperBound = new Time(magnitude + (timeBucketSize - remainder), unitForBucket);
        return lowerBound + " - " + upperBound;
    }

    /**
     * A positive workout id loads the stored workout on the io scheduler and builds the provider
     * from it with no trip uuid, while a null, zero or negative id builds it from the trip uuid
     * alone. If the workout lookup completes empty, flatMap never runs and the result is empty
     * too.
     */
    public static Maybe<TripWorkoutAnalyticsProvider> getTripWorkoutAnalyticsProviderMaybe(Long workoutId, String tripUuid,
                                                                                           TrainingWorkoutAnalyticsProvider trainingWorkoutAnalyticsProvider,
                                                                                           WorkoutsPersistor workoutsPersistor) {
        if (workoutId != null && workoutId > 0) {
            return workoutsPersistor.getWorkoutByIdRx(workoutId, false).subscribeOn(Schedulers.io())
                    .flatMap(workout -> trainingWorkoutAnalyticsProvider.getTripWorkoutAnalyticsProvider(workout, null));
        }
        return trainingWorkoutAnalyticsProvider.getTripWorkoutAnalyticsProvider(null, tripUuid);
    }

    /**
     * Logs a COMPLETE-type event named workout-completed when the trip carries a workout and
     * workout-failed otherwise, using the workout's plan id as the loggable id.
     */
    public static void logAdaptiveWorkoutCompletionEvent(Context context, AdaptiveWorkout workout, Trip trip) {
        boolean isTripWorkout = trip.getWorkout() != null;
        String eventName = "app.training.adaptive-workout.workout-" + (isTripWorkout ? "completed" : "failed");
        EventLoggerFactory.getEventLogger().logEvent(eventName, EventType.COMPLETE,
                Optional.of(LoggableType.ADAPTIVE_WORKOUT), Optional.of(getAdaptiveWorkoutAndTripAttributes(context, workout, trip, isTripWorkout)), Optional.of(ImmutableMap.<EventProperty, String>of(EventProperty.LOGGABLE_ID, workout.getPlanId())));
    }
}
