/*
 * Holds shared constants: distance and acceleration thresholds, unit conversion factors and a
 * date-time format pattern.
 */
package com.ixmevel.callevel.pro;

public class RKConstants {

    public static final float MinPointDistance = 9;
    public static final double AltitudeCalorieCoefficient = .01;
    public static final double AccelerationLimit = 10;
    public static final double MetersPerKM = 1000;
    public static final double MetersPerMile = 1609.344;
	public static final String DATE_TIME_FORMAT_PATTERN = "yyyy/MM/dd HH:mm:ss.SSS";

}
