/*
 * Builds start times on one fixed calendar day in the default time zone and checks the label that
 * tripTimeDayDisplayString gives against the app's day-part strings. Robolectric supplies the
 * context that resolves those strings. The cases probe the minute before noon and the 16:59/17:00
 * boundary between afternoon and evening.
 */
package com.ixmevel.callevel.trips.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The name a new trip gets from the local day and hour it starts at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripNameGeneratorTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Calendar.getInstance uses the default zone and the current instant. set does not clear
     * milliseconds, so the result may be up to 999 ms past the minute, but it never reaches the
     * next minute.
     */
    private long tuesdayAt(int hour, int minute) {
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so the named constant is used rather than a number.
        start.set(2026, Calendar.DECEMBER, 15, hour, minute, 0);
        return start.getTimeInMillis();
    }

    @Test
    public void beforeNoonIsMorning() {
        assertEquals(context.getString(R.string.tuesday_morning),
                TripNameGenerator.tripTimeDayDisplayString(tuesdayAt(11, 59), context));
    }

    @Test
    public void fourFiftyNineIsStillAfternoon() {
        assertEquals(context.getString(R.string.tuesday_afternoon),
                TripNameGenerator.tripTimeDayDisplayString(tuesdayAt(16, 59), context));
    }

    @Test
    public void fiveOClockIsEvening() {
        assertEquals(context.getString(R.string.tuesday_evening),
                TripNameGenerator.tripTimeDayDisplayString(tuesdayAt(17, 0), context));
    }
}
