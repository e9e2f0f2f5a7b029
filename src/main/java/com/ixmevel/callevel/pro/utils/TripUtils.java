/*
 * Converts trip distances in meters, and pace, into display strings and unit labels in kilometers
 * or miles, chosen by a metric flag. It also detects when a trip crosses a whole-unit boundary.
 * Unit conversion goes through Distance, and pace and elapsed-time formatting go through
 * DisplaytUtils.
 */
package com.ixmevel.callevel.pro.utils;

import android.content.Context;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.DisplaytUtils;
import com.ixmevel.callevel.pro.R;

import java.util.Locale;

public class TripUtils {

    public static boolean hasRoundedKmOrMile(double previousDistance, double currentDistance, boolean metric) {
        Distance oldDistance = new Distance(previousDistance, Distance.DistanceUnits.METERS);
        Distance newDistance = new Distance(currentDistance, Distance.DistanceUnits.METERS);
        final Distance.DistanceUnits desiredUnit;
        if (metric) {
            desiredUnit = Distance.DistanceUnits.KILOMETERS;
        } else {
            desiredUnit = Distance.DistanceUnits.MILES;
        }
        double oldAdjustedDistance = oldDistance.getDistanceMagnitude(desiredUnit);
        double newAdjustedDistance = newDistance.getDistanceMagnitude(desiredUnit);
        // Multiplying by 10, truncating to int and then integer-dividing by 10 gives the
        // whole-unit floor for non-negative values. For example, 0.97 km gives 9/10 = 0 and 1.02
        // km gives 10/10 = 1, so going from 970 m to 1020 m returns true.
        final int oldSig = ((int) (10 * oldAdjustedDistance)) / 10;
        final int newSig = ((int) (10 * newAdjustedDistance)) / 10;

        return (newSig > oldSig);
    }

    public static String getDistanceDisplayString(boolean metric, Distance distance) {
        Distance.DistanceUnits units = metric ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        // Uses two decimals and the device locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%.2f", distance.getDistanceMagnitude(units));
    }

    public static String getDistanceUnitsString(boolean metric, Context context) {
        return metric ? context.getString(R.string.global_km) : context.getString(R.string.global_milesAbbrev);
    }

    public static String getPaceOrSpeedUnitsString(boolean metric, boolean showSpeed, Context context) {
        return metric
                ? showSpeed ? context.getString(R.string.global_kph) : context.getString(R.string.global_min_per_km)
                : showSpeed ? context.getString(R.string.global_mph) : context.getString(R.string.global_min_per_mile);
    }

    public static String getPaceSpeedDisplayString(boolean useMetric, double averagePace, boolean showSpeed) {
        // meters per kilometer or per mile
        double conversion = useMetric ? 1000.0
                : 1609.344;
        String s;
        if (!showSpeed) {
            s = DisplaytUtils.formatPaceInRoundedMinutes(averagePace * conversion);
        } else {
            // A pace below 0.01 shows as 0 rather than dividing by a near-zero value. Otherwise
            // the pace is inverted and scaled by 3600/conversion; for example, a metric pace of
            // 0.2 gives 1/0.2/1000*3600 = 18.00.
            double avgSpeed = averagePace < 0.01
                    ? 0
                    : (1 / averagePace / conversion * 3600.0);
            s = String.format(Locale.getDefault(), "%.2f", avgSpeed);
        }
        return s;
    }

    public static String getTimeDisplayString(long elapsedTimeInSeconds) {
        return DisplaytUtils.formatElapsedTime(elapsedTimeInSeconds, false);
    }

}
