package com.ixmevel.callevel.trips.heartrate;

import static org.junit.Assert.assertEquals;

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
}
