/*
 * Writes trips and trip points through the TripsPersister from TripsModule, then reads them back,
 * mostly through DatabaseManager. The tests expect the two to share one store, so what one writes
 * the other can read. The first test also deletes the trip and checks three things: the trip row
 * is gone, its points are gone, and its UUID is recorded as deleted. The second test checks that a
 * point retyped by the accuracy filter is stored with both its current type and its earlier type.
 */
package com.ixmevel.callevel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * Local storage: a trip with its points, written through the trips persister, reads back through
 * the database manager with the same values and points in time order; a deleted trip is gone with
 * its points and is recorded as deleted.
 */
@RunWith(AndroidHostRunner.class)
public class LocalTripStorageTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void aTripWithPointsReadsBackAndADeletedTripIsGone() {
        // The persister comes from the module, not from a new instance, so it writes to the same
        // database the app uses.
        TripsPersister persister = TripsModule.getTripsPersister();
        HistoricalTrip trip = persister.createNewHistoricalTrip(ActivityType.WALK, null, null, null);
        trip.setDistance(1234.5);
        trip.setElapsedTimeInSeconds(600.0);
        // Elapsed time is 600 s, and the two points below are 600 000 ms apart (1_700_000_000_000
        // and 1_700_000_600_000), so the points span the whole trip.
        trip.setStartDate(1_700_000_000_000L);
        persister.saveTrip(trip);
        String uuid = trip.getUuid().toString();
        // Each point carries the trip's numeric id and its UUID string, which link the point to
        // the trip in storage.
        persister.savePoint(new TripPoint(52.52, 13.40, 34.0, 5.0, BaseTripPoint.PointType.StartPoint, 0, trip.getTripId(), 1_700_000_000_000L, uuid));
        persister.savePoint(new TripPoint(52.53, 13.41, 35.0, 5.0, BaseTripPoint.PointType.EndPoint, 0, trip.getTripId(), 1_700_000_600_000L, uuid));

        // The database manager reads the same store the persister wrote to, so reading through it
        // checks the write path from a second side.
        DatabaseManager db = DatabaseManager.openDatabase(app);
        Trip stored = db.getTripByUuid(trip.getUuid());
        assertEquals(1234.5, stored.getDistance(), 1e-9);
        assertEquals(ActivityType.WALK, stored.getActivityType());
        List<TripPoint> points = db.getTripPointsForTrip(stored);
        assertEquals(2, points.size());
        // Index 0 is the start point: the points come back ordered by time, and the start point
        // has the earlier timestamp.
        assertEquals(52.52, points.get(0).getLatitude(), 1e-9);
        assertEquals(BaseTripPoint.PointType.EndPoint, points.get(1).getPointType());

        persister.deleteTrip(stored);

        // After the delete, the lookup by UUID returns null, no points are left for the trip, and
        // the UUID is still known as deleted.
        assertNull(db.getTripByUuid(trip.getUuid()));
        assertTrue(db.getTripPointsForTrip(stored).isEmpty());
        assertTrue(db.tripIsDeleted(trip.getUuid()));
    }

    @Test
    public void aFilteredPointReadsBackWithItsTypeBeforeTheFilter() {
        TripsPersister persister = TripsModule.getTripsPersister();
        HistoricalTrip trip = persister.createNewHistoricalTrip(ActivityType.WALK, null, null, null);
        persister.saveTrip(trip);
        // The point is created as an ordinary TripPoint, so that is the type the filter should
        // record as the earlier one.
        TripPoint point = new TripPoint(52.52, 13.40, 34.0, 5.0, BaseTripPoint.PointType.TripPoint, 0, trip.getTripId(), 1_700_000_000_000L, trip.getUuid().toString());
        // The accuracy filter retypes the point and keeps the type it had before.
        point.setPointType(BaseTripPoint.PointType.F_AC);
        persister.savePoint(point);

        // This time the points are read back through the persister itself, not through the
        // database manager.
        TripPoint stored = persister.getTripPointsForTrip(trip).get(0);
        assertEquals(BaseTripPoint.PointType.F_AC, stored.getPointType());
        assertEquals(BaseTripPoint.PointType.TripPoint, stored.getPointTypeBeforeFilter());
    }
}
