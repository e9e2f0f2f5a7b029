/*
 * Rescales pace values between units using the conversion factors of the Distance and Time unit
 * enums. Every helper delegates to convertPace with one or both unit pairs fixed: minutes on both
 * sides, or seconds per meter as the source or the target.
 */
package com.ixmevel.callevel.trips.training;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;

public class PaceUtils {

    public static double convertPace(double pace, Distance.DistanceUnits fromDistanceUnits, Distance.DistanceUnits toDistanceUnits, Time.TimeUnits fromTimeUnits, Time.TimeUnits toTimeUnits) {
        // pickUpDateFactor is the ratio of the target to the source distance factor, and
        // releaseDateFactor the ratio of the source to the target time factor. With the same units
        // on both sides, each ratio is 1 and the pace comes back unchanged.
        double pickUpDateFactor = toDistanceUnits.getConversionFactor() / fromDistanceUnits.getConversionFactor();
        // Casting both factors to double keeps this division from truncating if the time factors
        // are integers.
        double releaseDateFactor = (double) fromTimeUnits.getConversionFactor() / (double) toTimeUnits.getConversionFactor();
        return pace * pickUpDateFactor * releaseDateFactor;
    }

    public static double convertPaceConstantMinutes(double pace, Distance.DistanceUnits fromDistanceUnits, Distance.DistanceUnits toDistanceUnits) {
        return convertPace(pace, fromDistanceUnits, toDistanceUnits, Time.TimeUnits.MINUTES, Time.TimeUnits.MINUTES);
    }

    public static double fromSecondsPerMeter(double pace, Distance.DistanceUnits toDistanceUnits, Time.TimeUnits toTimeUnits) {
        return convertPace(pace, Distance.DistanceUnits.METERS, toDistanceUnits, Time.TimeUnits.SECONDS, toTimeUnits);
    }

    public static double toSecondsPerMeter(double pace, Distance.DistanceUnits fromDistanceUnits, Time.TimeUnits fromTimeUnits) {
        return convertPace(pace, fromDistanceUnits, Distance.DistanceUnits.METERS, fromTimeUnits, Time.TimeUnits.SECONDS);
    }
}
