/*
 * Opens the start screen, taps its main layout and reads back the intent it launches. Before that,
 * it checks that the application object the app class exposes statically is the very context
 * Robolectric supplies.
 */
package com.ixmevel.callevel.pro.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The watch app starts: its Application comes up and its start screen opens the trip screen to start tracking. */
@RunWith(WearHostRunner.class)
public class TripStartActivityTest {

    @Test
    public void startScreenTapOpensTripScreenToStartTracking() {
        // assertSame compares identity, so a different instance or null from the static getter
        // fails here.
        assertSame(ApplicationProvider.getApplicationContext(), CalleVelWearApplication.getApplication());
        TripStartActivity activity = Robolectric.buildActivity(TripStartActivity.class).setup().get();

        activity.findViewById(R.id.mainLayout).performClick();

        // Robolectric records started activities instead of launching them, so the intent is
        // inspected rather than a TripActivity being created.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("callevel.wear.intent.extra.startTracking", next.getStringExtra("callevel.wear.intent.extra.key.tracking"));
    }
}
