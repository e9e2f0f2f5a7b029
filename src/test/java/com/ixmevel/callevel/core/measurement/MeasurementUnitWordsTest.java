/*
 * Checks how distances and weights are turned into text in the units held in the shared
 * preferences. Each test writes a unit choice through RKPreferenceManager, reads the resulting
 * unit back, and compares the text that Distance or Weight builds from it with fixed strings. The
 * strings come from the app context, so the expected text holds for the default locale. One test
 * removes the stored choice and runs under a German locale, where the unit must come from the
 * country.
 */
package com.ixmevel.callevel.core.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A distance and a weight print with the unit words of the units the user chose (metric or
 * imperial), read from the core package's string resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementUnitWordsTest {

    @Test
    public void distancePrintsInTheUsersUnits() {
        Context context = RuntimeEnvironment.getApplication();
        // The manager is obtained per context, so a unit choice written here may still be set when
        // a later test reads it; each test therefore sets the units before it reads them.
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);
        Distance run = new Distance(5000.0, Distance.DistanceUnits.METERS);

        // Metric turns the distance units into kilometres: 5000 m reads as "5 km" with the default
        // digits, and as "5.00 km" when two fraction digits are asked for.
        preferences.setMetricUnits(true);
        Distance.DistanceUnits units = preferences.getDistanceUnits();
        assertEquals("5 km", run.toString(units, context));
        assertEquals("5.00 km", run.toString(units, 2, 2, context));
        assertEquals("Kilometers", units.getunAbbrevString(context));
        assertEquals("5000 m", run.toString(Distance.DistanceUnits.METERS, context));

        // Imperial turns them into miles: 5000 m / 1609.344 m per mile is about 3.107, which
        // prints as "3.1 mi".
        preferences.setMetricUnits(false);
        units = preferences.getDistanceUnits();
        assertEquals("3.1 mi", run.toString(units, context));
        assertEquals("Miles", units.getunAbbrevString(context));
        // Parsing goes the other way, from the short unit word back to the enum constant.
        assertEquals(Distance.DistanceUnits.MILES, Distance.DistanceUnits.fromUiString("mi", context));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void withNoUnitsChosenDistancesAreInTheCountrysUnits() {
        Context context = RuntimeEnvironment.getApplication();
        // Removing the stored "units" key leaves no explicit choice, so getMetricUnits has to fall
        // back to the locale set by the de-rDE qualifier.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("units").commit();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);

        assertTrue(preferences.getMetricUnits());
        assertEquals(Distance.DistanceUnits.KILOMETERS, preferences.getDistanceUnits());
    }

    @Test
    public void weightPrintsInTheUsersUnits() {
        Context context = RuntimeEnvironment.getApplication();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);
        // The weight is stored in kilograms and only converted when it is printed.
        preferences.setUserWeight(new Weight(80.0, Weight.WeightUnits.KILOGRAMS));

        preferences.setWeightUnits(Weight.WeightUnits.KILOGRAMS);
        assertEquals("80.00 kg", preferences.getUserWeight().toString(preferences.getWeightUnits(), context));

        preferences.setWeightUnits(Weight.WeightUnits.POUNDS);
        // 80 kg × 2.20462 lb/kg ≈ 176.37 lb, printed with two decimals like the kilogram form.
        assertEquals("176.37 lb", preferences.getUserWeight().toString(preferences.getWeightUnits(), context));
        assertEquals(Weight.WeightUnits.POUNDS, Weight.WeightUnits.fromUiString("lb", context));
    }
}
