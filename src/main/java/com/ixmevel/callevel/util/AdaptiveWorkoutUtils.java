/*
 * Builds short user-facing text for an adaptive workout from its interval list and total distance.
 * getWorkoutDescriptionString branches on the interval count: a single interval is described by
 * its own target pace (or pace pair), several by a fastest-to-slowest range found by scanning
 * every interval. Paces are stored in seconds per meter and converted through PaceUtils into
 * minutes per kilometer or mile before being wrapped in Time for display. getPaceString is public
 * and also feeds the analytics attributes in AnalyticsUtils.
 */
package com.ixmevel.callevel.util;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.PaceUtils;
import com.google.common.base.Optional;

import java.util.List;

public class AdaptiveWorkoutUtils {

    /**
     * Returns the smallest stored target pace, which is the fastest because a pace in seconds per
     * meter shrinks as speed rises. Intervals without a target pace are skipped, so if none has
     * one the result stays Double.MAX_VALUE, a sentinel the multi-interval description checks for.
     */
    private static double findFastestIntervalPace(List<Interval_Old> intervals) {
        double selectedPace = Double.MAX_VALUE;

        //iterate over the intervals to find the fastest target pace among intervals that have one
        for(Interval_Old currentInterval : intervals) {
            Optional<Double> targetPace = currentInterval.getTargetPace();

            if(targetPace.isPresent()) {
                double currentSelectedPace = targetPace.get();
                if(currentSelectedPace < selectedPace) {
                    selectedPace = currentSelectedPace;
                }
            }
        }

        return selectedPace;
    }

    /**
     * Only intervals with a primary target pace count; for each, the slower target pace is used
     * when present, otherwise the primary one, and the largest of these wins. Example: interval A
     * with target 0.30 and slower 0.36, interval B with target 0.33 and no slower pace, gives 0.36
     * here and 0.30 from the fastest scan.
     */
    private static double findSlowestIntervalPace(List<Interval_Old> intervals) {
        double selectedPace = Double.MIN_VALUE;

        //iterate over the intervals to find the slowest target pace among intervals that have one
        for(Interval_Old currentInterval : intervals) {
            Optional<Double> targetPace = currentInterval.getTargetPace();
            Optional<Double> slowerTargetPace = currentInterval.getSlowerTargetPace();

            if(targetPace.isPresent()) {
                double mostSpecificPace = targetPace.get();

                if(slowerTargetPace.isPresent()) {
                    mostSpecificPace = slowerTargetPace.get();
                    if(mostSpecificPace > selectedPace) {
                        selectedPace = mostSpecificPace;
                    }
                } else {
                    if(mostSpecificPace > selectedPace) {
                        selectedPace = mostSpecificPace;
                    }
                }
            }
        }

        return selectedPace;
    }

    /**
     * Picks one extreme pace across all intervals, converts it from seconds per meter into the
     * given distance and time units, and formats it as a Time.
     */
    public static String getPaceString(boolean findSlowestPace, List<Interval_Old> intervals, Distance.DistanceUnits distanceUnits, Time.TimeUnits timeUnits) {
        double adaptiveWorkoutPace =
                findSlowestPace ? findSlowestIntervalPace(intervals) : findFastestIntervalPace(intervals);

        double selectedPace = PaceUtils.fromSecondsPerMeter(
                adaptiveWorkoutPace,
                distanceUnits,
                timeUnits);

        Time paceTime = new Time(selectedPace, timeUnits);
        return paceTime.toString();
    }

    private static String getDescriptionForMultipleIntervals(Context context, AdaptiveWorkout adaptiveWorkout, Distance.DistanceUnits distanceUnits, boolean isMetric) {
        List<Interval_Old> intervals = adaptiveWorkout.getIntervalList();
        Time.TimeUnits timeUnits = Time.TimeUnits.MINUTES;

        // No interval has a target pace, so there is nothing to describe.
        if(findFastestIntervalPace(intervals) == Double.MAX_VALUE) {
            return "";
        }

        String slowestPace = getPaceString(true, intervals, distanceUnits, timeUnits);
        String fastestPace = getPaceString(false, intervals, distanceUnits, timeUnits);
        String distanceUnitStr = isMetric ? context.getString(R.string.global_min_per_km)
                : context.getString(R.string.global_min_per_mi);

        // The fastest pace fills the first slot and the slowest the second, so the range reads
        // from quicker to slower.
        return context.getString(R.string.rxWorkouts_dual_pace_interval_summary, fastestPace, slowestPace, distanceUnitStr);
    }

    private static String getDescriptionForSingleInterval(Context context, AdaptiveWorkout adaptiveWorkout, Distance.DistanceUnits distanceUnits, boolean isMetric) {
        // Callers reach this only when the list holds exactly one interval, so index 0 exists.
        Interval_Old firstInterval = adaptiveWorkout.getIntervalList().get(0);
        Optional<Double> targetPace = firstInterval.getTargetPace();
        Optional<Double> slowerTargetPace = firstInterval.getSlowerTargetPace();

        if(targetPace.isPresent()) {
            Time.TimeUnits timeUnits = Time.TimeUnits.MINUTES;
            double primaryTargetPace = PaceUtils.fromSecondsPerMeter(targetPace.get(), distanceUnits, timeUnits);
            Time primaryTargetPaceTime = new Time(primaryTargetPace, timeUnits);

            // With a slower pace the interval is shown as a range with the unit label passed
            // separately; without one a single-pace string with the unit already built in is used.
            if(slowerTargetPace.isPresent()) {
                double secondaryTargetPace = PaceUtils.fromSecondsPerMeter(slowerTargetPace.get(), distanceUnits, timeUnits);
                Time secondaryTargetPaceTime = new Time(secondaryTargetPace, timeUnits);

                if(isMetric) {
                    return context.getString(R.string.rxWorkouts_dual_pace_interval_summary, primaryTargetPaceTime.toString(), secondaryTargetPaceTime.toString(), context.getString(R.string.global_min_per_km));
                } else {
                    return context.getString(R.string.rxWorkouts_dual_pace_interval_summary, primaryTargetPaceTime.toString(), secondaryTargetPaceTime.toString(), context.getString(R.string.global_min_per_mi));
                }
            } else {
                return context.getString(isMetric ? R.string.global_paceMinPerKm : R.string.global_paceMinPerMi, primaryTargetPaceTime.toString());
            }
        } else {
            // An interval with no primary target pace yields an empty description even if a slower
            // pace is set.
            return "";
        }
    }

    /**
     * Creates a short string that describes an adaptive workout well
     *
     * @param context             the Android context to access resources and the application's internals
     * @param adaptiveWorkout     the adaptive workout for which you want to provide summary information
     * @param isMetricUnitSystem  whether or not the current unit system preference is metric
     * @return                    a simple user-friendly string describing the workout
     */
    public static String getWorkoutDescriptionString(Context context, AdaptiveWorkout adaptiveWorkout, boolean isMetricUnitSystem) {
        /*
            Based on the number of intervals & their target paces, choose from two sentences.
            Examples:
                Single interval workout - desired pace 11:00 min/mile
                    PaceMinPerUnit (R.string.global_paceMinPerMi / R.string.global_paceMinPerKm)
                Multi interval workout - desired paces in range 10:00 - 12:00 min/mile
                    R.string.rxWorkouts_dual_pace_interval_summary
        */

        Distance.DistanceUnits distanceUnits = isMetricUnitSystem ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;

        int numOfIntervals = adaptiveWorkout.getIntervalList().size();
        // Returning early here keeps the single-interval path from calling get(0) on an empty
        // list.
        if(numOfIntervals == 0) {
            return "";
        } else if(numOfIntervals == 1) {
            return getDescriptionForSingleInterval(context, adaptiveWorkout, distanceUnits, isMetricUnitSystem);
        } else {
            return getDescriptionForMultipleIntervals(context, adaptiveWorkout, distanceUnits, isMetricUnitSystem);
        }
    }

    public static String getWorkoutTitle(Context context, AdaptiveWorkout adaptiveWorkout) {
        // Unlike the description method, the unit system is read from the stored preference here
        // instead of being passed in, and it selects kilometers or miles for the total distance.
        boolean isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        String workoutDistance = adaptiveWorkout.getTotalDistance().toString(isMetric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES, 0, 1, context);
        String workoutDescription = adaptiveWorkout.getSummaryTitle();
        return context.getString(R.string.short_workout_summary, workoutDistance, workoutDescription);
    }
}
