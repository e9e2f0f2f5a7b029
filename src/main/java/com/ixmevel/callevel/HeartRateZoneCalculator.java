/*
 * Estimates a maximum heart rate from a birthdate and places a measured heart rate in one of five
 * training zones by its percentage of that maximum. The constructor computes the age once, so the
 * maximum stays fixed for the object's lifetime. Each calculateHeartRateZone call goes through
 * getHeartRatePercentage.
 */
package com.ixmevel.callevel;

import java.util.Calendar;

/**
 * Class responsible for calculating heart rate zones
 */
public class HeartRateZoneCalculator
{
    public enum HeartRateZone
    {
        MODERATE_ACTIVITY,
        WEIGHT_CONTROL,
        AEROBIC,
        ANAEROBIC,
        V02_MAX
    }

    private int maxHeartRate;

    public HeartRateZoneCalculator(long birthdate) {
        Calendar birthdateCalendar = Calendar.getInstance();
        birthdateCalendar.setTimeInMillis(birthdate);

        Calendar nowCalendar = Calendar.getInstance();

        int age = nowCalendar.get(Calendar.YEAR) - birthdateCalendar.get(Calendar.YEAR);
        // Subtracts a year when this year's birthday has not come yet. For example, someone born
        // in mid-June and checked in March, 34 calendar years later, is 33.
        if (nowCalendar.get(Calendar.MONTH) < birthdateCalendar.get(Calendar.MONTH)
                || (nowCalendar.get(Calendar.MONTH) == birthdateCalendar.get(Calendar.MONTH)
                && nowCalendar.get(Calendar.DAY_OF_MONTH) < birthdateCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        // An age of 33 gives 187. A birthdate in the future makes the age negative and the maximum
        // above 220.
        maxHeartRate = 220 - age;
    }

    public HeartRateZone calculateHeartRateZone(int heartRate) {
        HeartRateZone result = null;

        // A zero or negative reading leaves the result null, so callers must handle null.
        if (heartRate > 0) {
            float heartRatePercentage = getHeartRatePercentage(heartRate);

            // With a maximum of 187, 140 bpm is about 74.9 percent, which falls in AEROBIC. Each
            // band includes its lower bound.
            if (heartRatePercentage < 60) {
                result = HeartRateZone.MODERATE_ACTIVITY;
            }else if (heartRatePercentage >= 60 && heartRatePercentage < 70) {
                result = HeartRateZone.WEIGHT_CONTROL;
            }else if (heartRatePercentage >= 70 && heartRatePercentage < 80){
                result = HeartRateZone.AEROBIC;
            }else if (heartRatePercentage >= 80 && heartRatePercentage < 90) {
                result = HeartRateZone.ANAEROBIC;
            }else {
                // Covers 90 percent and above, including readings over the estimated maximum.
                result = HeartRateZone.V02_MAX;
            }
        }

        return result;
    }

    public float getHeartRatePercentage(int heartRate) {
        // The float cast avoids integer division: 140 / 187 would be 0 in ints, while here it
        // gives about 74.87.
        return ((float) heartRate / maxHeartRate) * 100;
    }
}
