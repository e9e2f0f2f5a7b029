package com.ixmevel.callevel.paceAcademy.util;

import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.core.measurement.Time.TimeUnits;

/**
 * Utility class used for converting pace values between distance and time units
 */
public class PaceUtils {

    /**
     * Convert a pace value between distance and time units
     *
     * @param magnitude pace value to convert
     * @param oldDistanceUnits The distance unit to convert from
     * @param newDistanceUnits The distance unit to convert to
     * @param oldTimeUnits The time unit to convert from
     * @param newTimeUnits The time unit to convert to
     * @return converted pace
     */
    public static double convertPace(double magnitude, DistanceUnits oldDistanceUnits, DistanceUnits newDistanceUnits,
            TimeUnits oldTimeUnits, TimeUnits newTimeUnits) {
        // Pace is time per distance, so the distance factors go new over old and the time factors
        // go old over new. The cast makes the time ratio a floating-point division.
        return magnitude * (newDistanceUnits.getConversionFactor() / oldDistanceUnits.getConversionFactor())
                * (((double) oldTimeUnits.getConversionFactor()) / newTimeUnits.getConversionFactor());
    }

    /**
     * Convert a pace value
     * Converts distances while leaving time units constant (minutes)
     *
     * @param magnitude pace value to convert
     * @param oldDistanceUnits The distance unit to convert from
     * @param newDistanceUnits The distance unit to convert to
     * @return converted pace
     */
    public static double convertPaceConstantMinutes(double magnitude, DistanceUnits oldDistanceUnits, DistanceUnits newDistanceUnits) {
        // Both time units are minutes, so the time ratio is exactly 1 and only the distance ratio
        // changes the value.
        return convertPace(magnitude, oldDistanceUnits, newDistanceUnits, TimeUnits.MINUTES, TimeUnits.MINUTES);
    }

    /**
     * Convert a pace value from seconds per meter to the given distance and time unit
     *
     * @param magnitude pace value in seconds per meter
     * @param distanceUnitsTo distance unit to convert to
     * @param timeUnitsTo time unit to convert to
     * @return converted pace
     */
    public static double fromSecondsPerMeter(double magnitude, DistanceUnits distanceUnitsTo, TimeUnits timeUnitsTo) {
        // Does the inverse of toSecondsPerMeter, so converting there and back returns the input
        // apart from floating-point rounding.
        return convertPace(magnitude, DistanceUnits.METERS, distanceUnitsTo, TimeUnits.SECONDS, timeUnitsTo);
    }

    /**
     * Convert a pace value from the given distance and time unit to seconds per meter
     *
     * @param magnitude pace value to convert
     * @param distanceUnitsFrom distance unit to convert from
     * @param timeUnitsFrom time unit to convert from
     * @return pace in seconds per meter
     */
    public static double toSecondsPerMeter(double magnitude, DistanceUnits distanceUnitsFrom, TimeUnits timeUnitsFrom) {
        // Converts to the base pair used by fromSecondsPerMeter: meters for distance, seconds for
        // time.
        return convertPace(magnitude, distanceUnitsFrom, DistanceUnits.METERS, timeUnitsFrom, TimeUnits.SECONDS);
    }
}
