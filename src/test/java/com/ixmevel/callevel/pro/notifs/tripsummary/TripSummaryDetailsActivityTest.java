/*
 * setUp fixes metric units, pace rather than speed, and a run. Each test builds a TripSummary from
 * metres, seconds and seconds per metre, sends it in the activity's intent, and reads each cell
 * through its inner text view.
 */
package com.ixmevel.callevel.pro.notifs.tripsummary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.TripSummary;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The watch's summary page of a finished run shows its time, distance and pace (or speed). */
@RunWith(WearHostRunner.class)
public class TripSummaryDetailsActivityTest {

    private RKPreferenceManager prefs;

    @Before
    public void setUp() {
        // All three preferences are set before each test; the cycling test then overrides two of
        // them.
        prefs = RKPreferenceManager.getInstance(ApplicationProvider.getApplicationContext());
        prefs.setMetricUnits(true);
        prefs.setShowSpeed(false);
        prefs.setActivityType(ActivityType.RUN);
    }

    @Test
    public void runShowsTimeDistanceAndPacePerKilometre() {
        // 5000 m in 1500 s shows 25:00. A pace of 0.3 s/m times 1000 is 300 s per km, shown as
        // 5:00 min/km.
        TripSummaryDetailsActivity activity = start(5000, 1500, 0.3);

        assertEquals("25:00", text(activity, R.id.durationCell));
        assertEquals("5.00 km", text(activity, R.id.distanceCell));
        assertEquals("5:00 min/km", text(activity, R.id.paceSpeedCell));
    }

    @Test
    public void cyclingShowsSpeedInMilesWhenImperial() {
        prefs.setMetricUnits(false);
        prefs.setActivityType(ActivityType.BIKE);

        // 16093.44 m is 10 miles of 1609.344 m each. 3600 / (20 × 1609.344) s/m is the inverse of
        // 20 miles per hour, so the cell shows 20.00 mph, speed for a bike even though setUp
        // turned showSpeed off.
        TripSummaryDetailsActivity activity = start(16093.44, 1800, 3600.0 / (20 * 1609.344));

        assertEquals("10.00 mi", text(activity, R.id.distanceCell));
        assertEquals("20.00 mph", text(activity, R.id.paceSpeedCell));
    }

    private static TripSummaryDetailsActivity start(double meters, long seconds, double secondsPerMeter) {
        TripSummary summary = new TripSummary();
        summary.setDistance(meters);
        summary.setElapsedTimeInSeconds(seconds);
        summary.setAveragePace(secondsPerMeter);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TripSummaryDetailsActivity.class)
                .putExtra(TripSummaryBaseActivity.EXTRA_TRIP_SUMMARY, summary);
        return Robolectric.buildActivity(TripSummaryDetailsActivity.class, intent).setup().get();
    }

    private static String text(TripSummaryDetailsActivity activity, int cellId) {
        // Each cell is a layout with its own R.id.text view, so the lookup goes through the cell.
        return ((TextView) activity.findViewById(cellId).findViewById(R.id.text)).getText().toString();
    }
}
