package com.ixmevel.callevel.trips.tripSummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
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

/** The summary of a trip saved on the device, opened the way the history list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalTripSummaryActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
    }

    @Test
    public void manualRunShowsItsNameTimeDistanceAndPace() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setNickname("Harbour loop");
        trip.setDistance(5000.0);
        trip.setElapsedTimeInSeconds(1800.0);
        trip.setManual(true);
        trip.setPointStatus(PointStatus.NO_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Harbour loop", ((TextView) screen.findViewById(com.ixmevel.callevel.pro.R.id.title)).getText().toString());
        TripSummaryStatsWithoutMapFragment stats = (TripSummaryStatsWithoutMapFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer);
        assertTrue(stats.getTripSummaryData().isManual());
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
            TripsModule.getTripsPersister().savePoint(new TripPoint(52.0 + i * 300.0 / 111_195.0, 13.0, 30.0, 5.0, type, -1,
                    trip.getTripId(), trip.getStartDate() + i * 90_000L, trip.getUuid().toString()));
        }

        Intent open = new Intent(app, PersonalTripSummaryActivity.class)
                .putExtra(HistoricalTripSummaryActivity.TRIP_UUID_INTENT_KEY, trip.getUuid().toString());
        PersonalTripSummaryActivity screen = Robolectric.buildActivity(PersonalTripSummaryActivity.class, open).setup().get();
        TripSummaryStatsFragment stats = null;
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
        assertEquals(10, stats.getMapSummaryData().getTripPoints().size());
        assertEquals(trip.getUuid(), stats.getMapSummaryData().getTripUUID());
        assertEquals("3.00", ((TextView) stats.requireView().findViewById(com.ixmevel.callevel.pro.R.id.distanceTextView)).getText().toString());
        assertEquals("5:00", ((TextView) stats.requireView().findViewById(com.ixmevel.callevel.pro.R.id.avgTextView)).getText().toString());
    }

    private static String text(TripSummaryStatsWithoutMapFragment stats, String idName) {
        int id = stats.getResources().getIdentifier(idName, "id", stats.requireContext().getPackageName());
        return ((TextView) stats.requireView().findViewById(id)).getText().toString();
    }
}
