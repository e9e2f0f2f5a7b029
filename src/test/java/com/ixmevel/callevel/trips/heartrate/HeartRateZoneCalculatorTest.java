package com.ixmevel.callevel.trips.heartrate;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** The five heart-rate zones that the live screen and the zone cues show, from the user's age. */
public class HeartRateZoneCalculatorTest {

    private static HeartRateZoneCalculator calculatorForAge(int years) {
        Calendar birthdate = Calendar.getInstance();
        birthdate.add(Calendar.YEAR, -years);
        birthdate.add(Calendar.DAY_OF_MONTH, -1);
        return new HeartRateZoneCalculator(birthdate.getTimeInMillis());
    }

    @Test
    public void zonesStartAtTheirLowerEdgeOfTheAgeMaximum() {
        // Age 40: maximum 208 - 0.7 * 40 = 180; edges at 60, 70, 80 and 90 percent are 108, 126, 144, 162.
        HeartRateZoneCalculator calculator = calculatorForAge(40);

        assertEquals(180, calculator.getMaxHeartRate());
        assertEquals(HeartRateZoneCalculator.HeartRateZone.Zone1, calculator.calculateHeartRateZone(107));
        assertEquals(HeartRateZoneCalculator.HeartRateZone.Zone2, calculator.calculateHeartRateZone(108));
        assertEquals(HeartRateZoneCalculator.HeartRateZone.Zone4, calculator.calculateHeartRateZone(161));
        assertEquals(HeartRateZoneCalculator.HeartRateZone.Zone5, calculator.calculateHeartRateZone(162));
        assertEquals(new HeartRateZoneCalculator.ZoneBoundary(144, 162),
                calculator.getZoneBoundaries().get(HeartRateZoneCalculator.HeartRateZone.Zone4));
    }

    @Test
    public void timeJustAboveAFractionalEdgeCountsForTheUpperZone() {
        // Age 30: maximum 187, so Zone2 starts at 112.2; a rise from 100 to 113 bpm over 130 s
        // spends its last 8 s above that edge.
        HeartRateZoneHelper helper = new HeartRateZoneHelper(calculatorForAge(30));

        double zone2Share = helper.calculateZoneTimes(Arrays.asList(new DataPoint(100, 0L), new DataPoint(113, 130000L)))
                .get(HeartRateZoneCalculator.HeartRateZone.Zone2).getPercentage();

        assertEquals(8.0 / 130.0, zone2Share, 1e-6);
    }
}
