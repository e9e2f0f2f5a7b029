package com.ixmevel.callevel.trips.tripSummary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.tripSummary.cadence.CadenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The graphs screen of a saved trip, opened as a trip summary opens it (the trip in the intent, its
 * points in the shared trip data store): the pace and elevation charts hold one entry per recorded
 * point and the labels show the trip's average pace and climb.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripSummaryGraphsActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        TripsAppStart.start(app);
        RKPreferenceManager.getInstance(app).setMetricUnits(true);
    }

    @Test
    public void graphsOfASavedRunPlotItsPointsAndAverages() {
        HistoricalTrip saved = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        saved.setDistance(2500.0);
        saved.setElapsedTimeInSeconds(780.0);
        saved.setTotalClimb(18.0);
        saved.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(saved);
        // Eleven fixes 250 m apart due north, climbing 2 m each.
        long seconds = 0;
        for (int i = 0; i <= 10; i++) {
            if (i > 0) {
                seconds += i <= 4 ? 75 : i <= 8 ? 90 : 60;
            }
            BaseTripPoint.PointType type = i == 0 ? BaseTripPoint.PointType.StartPoint
                    : i == 10 ? BaseTripPoint.PointType.EndPoint : BaseTripPoint.PointType.TripPoint;
            TripPoint point = new TripPoint(52.0 + i * 250.0 / 111_195.0, 13.0, 30.0 + 2 * i, 5.0, type, -1,
                    saved.getTripId(), saved.getStartDate() + seconds * 1000L, saved.getUuid().toString());
            // The time into the trip at the fix, as the live trip records it.
            point.setTimeIntervalAtPoint(seconds);
            point.setTimeIntervalAtPointMs(seconds * 1000L);
            TripsModule.getTripsPersister().savePoint(point);
        }

        // As the summary's charts cell does: the trip from the device, its points in the store.
        Trip trip = TripsModule.getTripsPersister().getTripByUUIDRx(saved.getUuid().toString()).blockingGet();
        List<TripPoint> points = new ArrayList<>(TripsModule.getTripsPersister().getTripPointsForTrip(trip));
        TripDataStoreImpl.getInstance().setTripPoints(points);
        TripDataStoreImpl.getInstance().setHeartRateData(trip.getHeartRateData());
        Intent open = new Intent(app, TripSummaryGraphsActivity.class)
                .putExtra("tripObject", trip)
                .putExtra("summaryPage", PersonalTripSummaryActivity.PAGE_TYPE);
        TripSummaryGraphsActivity graphs = Robolectric.buildActivity(TripSummaryGraphsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LineChart pace = graphs.findViewById(R.id.paceChart);
        LineChart elevation = graphs.findViewById(R.id.elevationChart);
        // The nine points between the start and the end are plotted.
        assertEquals(9, pace.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(9, elevation.getData().getDataSetByIndex(0).getEntryCount());
        // The last plotted point is 48 m high (30 m + 9 x 2 m).
        assertEquals(48f, elevation.getData().getDataSetByIndex(0).getEntryForIndex(8).getY(), 0.01f);
        // 2.5 km in 13:00 is 5:12 per km.
        assertEquals("5:12", ((TextView) graphs.findViewById(R.id.paceChartValue)).getText().toString());
        assertEquals("18 m", ((TextView) graphs.findViewById(R.id.elevationValue)).getText().toString());
    }

    /**
     * A run that stood still for two legs: the fix that stood still gets no pace, and the pace
     * chart still labels its last fix with that fix's distance, as the elevation chart does.
     */
    @Test
    public void paceChartLabelsEachFixWithItsOwnDistanceAfterAStop() {
        HistoricalTrip saved = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        saved.setDistance(2000.0);
        saved.setElapsedTimeInSeconds(750.0);
        saved.setPointStatus(PointStatus.HAS_POINTS);
        TripsModule.getTripsPersister().saveTrip(saved);
        // Eleven fixes 75 s apart, 250 m apart due north, except that fixes 3 and 4 stand where fix 2 is.
        for (int i = 0; i <= 10; i++) {
            int leg = i <= 2 ? i : i <= 4 ? 2 : i - 2;
            BaseTripPoint.PointType type = i == 0 ? BaseTripPoint.PointType.StartPoint
                    : i == 10 ? BaseTripPoint.PointType.EndPoint : BaseTripPoint.PointType.TripPoint;
            TripPoint point = new TripPoint(52.0 + leg * 250.0 / 111_195.0, 13.0, 30.0, 5.0, type, -1,
                    saved.getTripId(), saved.getStartDate() + i * 75_000L, saved.getUuid().toString());
            point.setTimeIntervalAtPoint(i * 75L);
            point.setTimeIntervalAtPointMs(i * 75_000L);
            TripsModule.getTripsPersister().savePoint(point);
        }

        Trip trip = TripsModule.getTripsPersister().getTripByUUIDRx(saved.getUuid().toString()).blockingGet();
        TripDataStoreImpl.getInstance().setTripPoints(new ArrayList<>(TripsModule.getTripsPersister().getTripPointsForTrip(trip)));
        TripDataStoreImpl.getInstance().setHeartRateData(trip.getHeartRateData());
        Intent open = new Intent(app, TripSummaryGraphsActivity.class)
                .putExtra("tripObject", trip)
                .putExtra("summaryPage", PersonalTripSummaryActivity.PAGE_TYPE);
        TripSummaryGraphsActivity graphs = Robolectric.buildActivity(TripSummaryGraphsActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LineChart pace = graphs.findViewById(R.id.paceChart);
        LineChart elevation = graphs.findViewById(R.id.elevationChart);
        // Fix 4 has stood still for two legs, so eight of the nine plotted fixes have a pace.
        assertEquals(8, pace.getData().getDataSetByIndex(0).getEntryCount());
        // The ninth plotted fix (fix 9, 1.75 km in) has the same label on both charts.
        assertEquals(elevation.getXAxis().getValueFormatter().getFormattedValue(8f),
                pace.getXAxis().getValueFormatter().getFormattedValue(8f));
    }

    /** The average cadence keeps the fractions of its values: 80.6 and 79.7 steps a minute average 80.15. */
    @Test
    public void averageCadenceKeepsTheFractionsOfItsValues() {
        ArrayList<Entry> cadence = new ArrayList<>(Arrays.asList(new Entry(0, 80.6f), new Entry(1, 79.7f)));
        assertEquals(80.15f, CadenceHelper.calculateAverageCadence(cadence), 0.001f);
    }
}
