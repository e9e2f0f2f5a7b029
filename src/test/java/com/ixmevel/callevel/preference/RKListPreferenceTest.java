/*
 * Builds an attribute set by hand with four of the preference's attributes and checks that the
 * two-argument constructor hands each one to its getter.
 */
package com.ixmevel.callevel.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;

import com.ixmevel.callevel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A list preference declared in XML takes its default, dialog texts and style from its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKListPreferenceTest {

    @Test
    public void attributesFromXmlReachThePreference() {
        // Every attribute is given as text, so "true" for useRadioButtons must be read as a
        // boolean by the preference.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customDefaultValue, "km")
                .addAttribute(R.attr.dialogTitle, "Units")
                .addAttribute(R.attr.negativeButtonText, "Back")
                .addAttribute(R.attr.useRadioButtons, "true")
                .build();

        RKListPreference preference = new RKListPreference(RuntimeEnvironment.getApplication(), attrs);

        // The default value is compared through toString(), so only its text counts, whatever type
        // the getter returns.
        assertEquals("km", preference.getDefaultValue().toString());
        assertEquals("Units", preference.getDialogTitle().toString());
        assertEquals("Back", preference.getNegativeButtonText().toString());
        assertTrue(preference.getUseRadioButtons());
    }
}
