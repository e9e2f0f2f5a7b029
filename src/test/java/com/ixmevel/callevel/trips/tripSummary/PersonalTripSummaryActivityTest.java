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

    private static String text(TripSummaryStatsWithoutMapFragment stats, String idName) {
        int id = stats.getResources().getIdentifier(idName, "id", stats.requireContext().getPackageName());
        return ((TextView) stats.requireView().findViewById(id)).getText().toString();
    }
}
