/*
 * Saves trips through the trips persister, opens PersonalTripSummaryActivity with the trip's UUID
 * in its intent, and checks what it shows. A manual trip, or a trip marked as having points with
 * none saved, gets the stats fragment without a map. A trip with saved points gets the
 * stats-with-map fragment, a splits screen and graphs. Metric units are set first, so distances
 * read in kilometres and paces per kilometre. Most tests poll: they idle the main looper, check
 * for the expected view, sleep 20 ms and try again until a deadline, which gives work on other
 * threads time to finish.
 */
package com.ixmevel.callevel.trips.tripSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.SplitsActivity;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The summary of a trip saved on the device, opened the way the history list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalTripSummaryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        // Metric units make "5.00" mean kilometres and the paces minutes per kilometre.
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
    }

    @Test
    public void manualRunShowsItsNameTimeDistanceAndPace() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setNickname("Harbour loop");
        trip.setDistance(5000.0);
        trip.setElapsedTimeInSeconds(1800.0);
        // Manual with no points: the summary shows the stats fragment without a map.
        trip.setManual(true);
        trip.setPointStatus(PointStatus.NO_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        // A fixed five idles to drain posts that schedule further posts; no other waiting is done
        // in this test.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Harbour loop", ((TextView) screen.findViewById(com.ixmevel.callevel.pro.R.id.title)).getText().toString());
        TripSummaryStatsWithoutMapFragment stats = (TripSummaryStatsWithoutMapFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer);
        assertTrue(stats.getTripSummaryData().isManual());
        // 5000 m is 5.00 km; 1800 s is 30:00; 1800 s / 5 km = 360 s = 6:00 per km.
        assertEquals("5.00", text(stats, "distTextView"));
        assertEquals("30:00", text(stats, "timeTextView"));
        assertEquals("6:00", text(stats, "avgTextView"));
    }

    @Test
    public void gpsRunShowsItsStatsBesideTheMapOfItsPoints() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setNickname("River run");
        trip.setDistance(3000.0);
        trip.setElapsedTimeInSeconds(900.0);
        trip.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);
        // Ten fixes due north, 300 m apart, one a minute and a half.
        for (int i = 0; i < 10; i++) {
            BaseTripPoint.PointType type = i == 0 ? BaseTripPoint.PointType.StartPoint
                    : i == 9 ? BaseTripPoint.PointType.EndPoint : BaseTripPoint.PointType.TripPoint;
            // 300 / 111,195 degrees of latitude is about 300 m, with one degree of latitude taken
            // as about 111,195 m, so fix i lies i × 300 m north of the first. Times step by 90,000
            // ms, so ten fixes span 810 s.
            TripsModule.getTripsPersister().savePoint(new TripPoint(52.0 + i * 300.0 / 111_195.0, 13.0, 30.0, 5.0, type, -1,
                    trip.getTripId(), trip.getStartDate() + i * 90_000L, trip.getUuid().toString()));
        }

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        TripSummaryStatsFragment stats = null;
        // Polls up to 60 s for the stats-with-map fragment to replace whatever the container shows
        // first.
        long deadline = System.currentTimeMillis() + 60_000;
        while (stats == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer);
            if (shown instanceof TripSummaryStatsFragment) {
                stats = (TripSummaryStatsFragment) shown;
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
        }

        assertTrue("the summary with the map was not shown", stats != null);
        // All ten saved points reach the map data, start and end points included.
        assertEquals(10, stats.getMapSummaryData().getTripPoints().size());
        assertEquals(trip.getUuid(), stats.getMapSummaryData().getTripUUID());
        assertEquals("3.00", ((TextView) stats.requireView().findViewById(com.ixmevel.callevel.pro.R.id.distanceTextView)).getText().toString());
        // 900 s over 3 km is 300 s per km, shown as 5:00.
        assertEquals("5:00", ((TextView) stats.requireView().findViewById(com.ixmevel.callevel.pro.R.id.avgTextView)).getText().toString());
    }

    /** A GPS run along a route, neither of whose points nor route details are on the device, still shows its stats. */
    @Test
    public void gpsRunAlongARouteNotOnTheDeviceShowsItsStats() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, 42L, null, null);
        trip.setDistance(5000.0);
        trip.setElapsedTimeInSeconds(1800.0);
        // Marked as having points, but no points are saved for it.
        trip.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        Fragment shown = null;
        long deadline = System.currentTimeMillis() + 30_000;
        // Waits up to 30 s for the stats fragment without a map, which the screen shows even
        // though the trip is marked as having points.
        while (!(shown instanceof TripSummaryStatsWithoutMapFragment) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = screen.getSupportFragmentManager().findFragmentById(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer);
            sleep();
        }

        assertTrue("the stats were not shown", shown instanceof TripSummaryStatsWithoutMapFragment);
        assertEquals("5.00", text((TripSummaryStatsWithoutMapFragment) shown, "distTextView"));
    }

    /**
     * The splits cell of a GPS run opens the splits screen, which shows one row per kilometre with
     * the pace computed from the trip's points: 5:00, then 6:00, then the last half kilometre at 4:00.
     */
    @Test
    public void splitsCellShowsThePaceOfEachKilometre() {
        HistoricalTrip trip = saveThreePaceRun();

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        View splitsCell = null;
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The own trip's cells (the layout also holds a friend's trip's cells under the same ids).
            splitsCell = screen.binding.personalActivitySummaryCellLayout.splitsCell;
            // The click listener is set only once the summary has loaded, so the loop waits for it
            // rather than for the view.
            if (splitsCell.hasOnClickListeners()) {
                break;
            }
            sleep();
        }
        assertTrue("the splits cell was not set up", splitsCell.hasOnClickListeners());
        splitsCell.performClick();
        // The click starts the splits screen for a result; the test takes that intent to build the
        // screen itself.
        Intent splitsIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SplitsActivity.class.getName(), splitsIntent.getComponent().getClassName());

        // visible() lets the RecyclerView lay out its rows so that getChildCount counts them.
        SplitsActivity splits = Robolectric.buildActivity(SplitsActivity.class, splitsIntent).setup().visible().get();
        RecyclerView rows = null;
        deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = splits.findViewById(com.ixmevel.callevel.pro.R.id.splits_list);
            if (rows != null && rows.getChildCount() >= 3) {
                break;
            }
            sleep();
        }
        assertTrue("no split rows", rows != null);
        // Three splits for 2.5 km: two whole kilometres and the last half.
        assertEquals(3, rows.getAdapter().getItemCount());
        List<String> paces = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            paces.add(((TextView) row.findViewById(com.ixmevel.callevel.pro.R.id.currentSplitPace)).getText().toString());
            labels.add(((TextView) row.findViewById(com.ixmevel.callevel.pro.R.id.currentSplitDescription)).getText().toString());
        }
        // Legs 1–4 take 75 s each, 300 s for the first km, so 5:00. Legs 5–8 take 90 s, 360 s for
        // the second km, so 6:00. Legs 9–10 take 60 s, 120 s over 0.5 km, which is 240 s per km,
        // so 4:00.
        assertEquals(Arrays.asList("5:00", "6:00", "4:00"), paces);
        assertEquals(Arrays.asList("1", "2", "2.5"), labels);
    }

    /**
     * A 2.5 km run of eleven fixes 250 m apart due north (a few mm more, so each kilometre is
     * reached at a fix), 2 m higher each: 75 s per leg in the first km, 90 s in the second, 60 s after.
     */
    private static HistoricalTrip saveThreePaceRun() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setNickname("Three paces");
        trip.setDistance(2500.0);
        // 4 × 75 + 4 × 90 + 2 × 60 = 300 + 360 + 120 = 780 s.
        trip.setElapsedTimeInSeconds(780.0);
        trip.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);
        // Fixes 250 m apart due north: 75 s per leg in the first km, 90 s in the second, 60 s after.
        long seconds = 0;
        for (int i = 0; i <= 10; i++) {
            if (i > 0) {
                // Fix i is reached after leg i. Legs 1–4 add 75 s, legs 5–8 add 90 s and legs 9–10
                // add 60 s, so fix 4 is at 300 s and fix 8 at 660 s.
                seconds += i <= 4 ? 75 : i <= 8 ? 90 : 60;
            }
            BaseTripPoint.PointType type = i == 0 ? BaseTripPoint.PointType.StartPoint
                    : i == 10 ? BaseTripPoint.PointType.EndPoint : BaseTripPoint.PointType.TripPoint;
            // Altitude climbs from 30 m by 2 m per fix: fix 9 is at 48 m and fix 10 at 50 m.
            TripPoint point = new TripPoint(52.0 + i * 250.0 / 111_194.0, 13.0, 30.0 + 2 * i, 5.0, type, -1,
                    trip.getTripId(), trip.getStartDate() + seconds * 1000L, trip.getUuid().toString());
            // The time into the trip at the fix, as the live trip records it.
            point.setTimeIntervalAtPoint(seconds);
            // Both the seconds and the milliseconds fields are set, so code reading either one
            // sees the same time.
            point.setTimeIntervalAtPointMs(seconds * 1000L);
            TripsModule.getTripsPersister().savePoint(point);
        }
        return trip;
    }

    /** The own trip's graphs stand in its summary: one pace and elevation entry per recorded fix. */
    @Test
    public void gpsRunShowsItsGraphsInTheSummary() {
        HistoricalTrip trip = saveThreePaceRun();
        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        TripSummaryGraphsFragment graphs = null;
        long deadline = System.currentTimeMillis() + 60_000;
        while (graphs == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = screen.getSupportFragmentManager()
                    .findFragmentById(screen.binding.personalActivitySummaryCellLayout.chartsContainer.getId());
            // Waits for the fragment's view as well, since the charts are read from it.
            if (shown instanceof TripSummaryGraphsFragment && shown.getView() != null) {
                graphs = (TripSummaryGraphsFragment) shown;
            } else {
                sleep();
            }
        }

        assertTrue("no graphs in the summary", graphs != null);
        LineChart pace = graphs.requireView().findViewById(com.ixmevel.callevel.pro.R.id.paceChart);
        LineChart elevation = graphs.requireView().findViewById(com.ixmevel.callevel.pro.R.id.elevationChart);
        // The nine fixes between the start and the end are plotted; the last is 48 m high.
        assertEquals(9, pace.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(48f, elevation.getData().getDataSetByIndex(0).getEntryForIndex(8).getY(), 0.01f);
        // 2.5 km in 13:00 is 5:12 per km.
        assertEquals("5:12", ((TextView) graphs.requireView().findViewById(com.ixmevel.callevel.pro.R.id.paceChartValue)).getText().toString());
    }

    /**
     * A short pause between polls that gives other threads time to run; an interrupt only ends the
     * pause early.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Resolves the view id from its name in the app's package at runtime, then reads that TextView
     * in the fragment's view.
     */
    private static String text(TripSummaryStatsWithoutMapFragment stats, String idName) {
        int id = stats.getResources().getIdentifier(idName, "id", stats.requireContext().getPackageName());
        return ((TextView) stats.requireView().findViewById(id)).getText().toString();
    }
}
