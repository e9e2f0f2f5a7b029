/*
 * Saves a run of seven recorded points on the device, then opens the expanded map screen with the
 * intent its newInstance factory builds from the trip's id and uuid, and reads the points its view
 * model publishes. The trips module is started in setUp, so the persister that stores the trip and
 * its points here is the one the screen reads from. The activity is created, made visible and the
 * main looper idled before the view model is asked for data. The checks cover the point count, the
 * first and last point types, and the last point's position.
 */
package com.ixmevel.callevel.trips.tripSummary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.TripPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The map screen of a saved trip, opened with the intent the trip summary builds when its map is
 * expanded: it loads the trip's recorded points, in order, for the route it draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripSummaryMapExpandedActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
    }

    @Test
    public void mapScreenLoadsThePointsOfTheTrip() {
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(1500.0);
        trip.setElapsedTimeInSeconds(450.0);
        trip.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(trip);
        // Seven fixes 250 m apart due north and 75 s apart: one degree of latitude is taken as
        // 111,195 m, so fix i lies i × 250 / 111,195 degrees north of 52°, and fix 6 is 1,500 m
        // out, matching the trip's distance.
        for (int i = 0; i <= 6; i++) {
            BaseTripPoint.PointType type = i == 0 ? BaseTripPoint.PointType.StartPoint
                    : i == 6 ? BaseTripPoint.PointType.EndPoint : BaseTripPoint.PointType.TripPoint;
            TripsModule.getTripsPersister().savePoint(new TripPoint(52.0 + i * 250.0 / 111_195.0, 13.0, 30.0, 5.0, type, -1,
                    trip.getTripId(), trip.getStartDate() + i * 75_000L, trip.getUuid().toString()));
        }

        // The final true is passed on to the screen as newInstance takes it; visible() attaches
        // the window so the screen is laid out before its data is read.
        TripSummaryMapExpandedActivity map = Robolectric.buildActivity(TripSummaryMapExpandedActivity.class,
                TripSummaryMapExpandedActivity.newInstance(app, trip.getTripId(), trip.getUuid().toString(), true)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A ViewModelProvider on the same activity returns the instance already held in its store,
        // so this is the screen's own view model and stream.
        TripSummaryMapExpandedViewModel viewModel = new ViewModelProvider(map).get(TripSummaryMapExpandedViewModel.class);
        // The timeout makes blockingFirst fail after 60 s instead of blocking forever if the map
        // data is never emitted.
        List<TripPoint> points = viewModel.getMapDataEvent().timeout(60, TimeUnit.SECONDS).blockingFirst().getTripPoints();
        assertEquals(7, points.size());
        assertEquals(BaseTripPoint.PointType.StartPoint, points.get(0).getPointType());
        assertEquals(BaseTripPoint.PointType.EndPoint, points.get(6).getPointType());
        // Fix 6 is 6 × 250 m = 1,500 m north, so its latitude is 52 + 1,500 / 111,195 degrees.
        assertEquals(52.0 + 1500.0 / 111_195.0, points.get(6).getLatitude(), 1e-7);
    }
}
