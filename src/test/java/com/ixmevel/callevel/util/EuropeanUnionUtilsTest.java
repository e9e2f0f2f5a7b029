/*
 * Calls the static EuropeanUnionUtils rules directly. needsGDPRCompliance answers through a Single
 * read with blockingGet, either for a stored country code or, for null, for the device locale set
 * by the Robolectric qualifier. isUserOlderThanGDPRMinAge takes a birth time in milliseconds and
 * compares it against an age of sixteen.
 */
package com.ixmevel.callevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The GDPR rules the opt-in flow asks before showing its questions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EuropeanUnionUtilsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aMemberStateNeedsComplianceAndOtherCountriesDoNot() {
        // The stored code is given in lower case here and in upper case below.
        assertTrue(EuropeanUnionUtils.needsGDPRCompliance("de", context).blockingGet());
        assertFalse(EuropeanUnionUtils.needsGDPRCompliance("US", context).blockingGet());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void withNoStoredCountryTheDevicesCountryDecides() {
        // The fr-rFR qualifier makes the device's country France, so a null stored country still
        // needs compliance.
        assertEquals(Boolean.TRUE, EuropeanUnionUtils.needsGDPRCompliance(null, context).blockingGet());
    }

    @Test
    public void theMinimumAgeIsCountedToTheDay() {
        Calendar sixteenToday = Calendar.getInstance();
        sixteenToday.add(Calendar.YEAR, -16);
        Calendar sixteenTomorrow = Calendar.getInstance();
        sixteenTomorrow.add(Calendar.YEAR, -16);
        sixteenTomorrow.add(Calendar.DAY_OF_MONTH, 1);

        // A birth one second before exactly sixteen years ago passes. A birth one day later is not
        // yet sixteen, so the limit falls between the two.
        assertTrue(EuropeanUnionUtils.isUserOlderThanGDPRMinAge(sixteenToday.getTimeInMillis() - 1000));
        assertFalse(EuropeanUnionUtils.isUserOlderThanGDPRMinAge(sixteenTomorrow.getTimeInMillis()));
    }
}
