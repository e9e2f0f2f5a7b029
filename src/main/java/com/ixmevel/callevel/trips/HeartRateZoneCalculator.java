package com.ixmevel.callevel.trips;

import java.util.Calendar;

public class HeartRateZoneCalculator {

    public enum HeartRateZone {
        MODERATE_ACTIVITY,
        WEIGHT_CONTROL,
        AEROBIC,
        ANAEROBIC,
        V02_MAX
    }

    private final int maxHeartRate;

    public HeartRateZoneCalculator(long birthdayMillis) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Drop one year when this year's birthday month and day haven't been reached yet.
        if(now.get(Calendar.MONTH) < birthday.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birthday.get(Calendar.MONTH) && now.get(Calendar.DATE) < birthday.get(Calendar.DATE))){
            age = age - 1;
        }

        // For example, age 30 gives a max of 190.
        maxHeartRate = 220 - age;
    }

    /**
     * Calculates the HeartRateZone that pertains to the provided heartRate.
     *
     * @param heartRate The heart rate for which to calculate the heart rate zone.
     * @return The {@link HeartRateZone} that correlates to the provided heart rate, or null if it is not positive.
     */
    public HeartRateZone calculateHeartRateZone(int heartRate) {
        if (heartRate > 0) {
            float heartRatePercentage = getHeartRatePercentage(heartRate);
            // Bands are half-open, so exactly 60 is WEIGHT_CONTROL.
            if (heartRatePercentage < 60) {
                return HeartRateZone.MODERATE_ACTIVITY;
            }
            else if (heartRatePercentage >= 60 && heartRatePercentage < 70) {
                return HeartRateZone.WEIGHT_CONTROL;
            }
            else if (heartRatePercentage >= 70 && heartRatePercentage < 80) {
                return HeartRateZone.AEROBIC;
            }
            else if (heartRatePercentage >= 80 && heartRatePercentage < 90) {
                return HeartRateZone.ANAEROBIC;
            }
            else {
                // Anything from 90 up lands here, including over 100.
                return HeartRateZone.V02_MAX;
            }
        }
        else {
            return null;
        }
    }

    public float getHeartRatePercentage(int hr) {
        // Cast to float before dividing so integer division doesn't truncate to zero. For example,
        // 150 bpm with a max of 190 gives about 78.9, which is AEROBIC.
        return (float) hr / (float) maxHeartRate * 100f;
    }

}
