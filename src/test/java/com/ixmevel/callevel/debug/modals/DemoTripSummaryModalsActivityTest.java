package com.ixmevel.callevel.debug.modals;

import static org.junit.Assert.assertEquals;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.core.util.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The trip summary's modals (the rate-app prompt among them), as the developer menu's trip summary
 * screen starts them: the rate prompt is keyed on the major version of the installed app, which the
 * manifest names.
 */
@RunWith(AndroidHostRunner.class)
public class DemoTripSummaryModalsActivityTest {

    @Test
    public void theTripSummarysModalsStartWithTheAppsMajorVersion() {
        DemoTripSummaryModalsActivity screen = Robolectric.buildActivity(DemoTripSummaryModalsActivity.class).setup().get();

        assertEquals("1.0", VersionUtils.getMajorVersionNumber(screen));
    }
}
