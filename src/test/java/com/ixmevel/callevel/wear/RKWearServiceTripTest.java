/*
 * Feeds the phone's RKWearService data items built the way the watch's DAO classes build them,
 * then checks what DatabaseManager has stored. Each test creates the service through Robolectric
 * and calls onDataChanged directly. item wraps a PutDataMapRequest's serialized bytes and URI as a
 * changed DataEvent, and buffer bundles events into one delivery in the given order. Wherever a
 * test sends points, a stop or events, the trip item is delivered before them. The pause test also
 * sets the current trip UUID and the live trip status, both process-wide singletons, before the
 * deliveries they should affect.
 */
package com.ixmevel.callevel.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.beans.RKTripEventDataDao;
import com.ixmevel.callevel.pro.beans.TripDAO;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.pro.beans.TripStopDAO;
import com.ixmevel.callevel.pro.beans.points.TripPointDAO;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.RKTripEventData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * A run recorded on the watch reaches the phone: the watch's trip, point and stop data items, as
 * its tracking service writes them, arrive on the phone's data layer listener, which stores the
 * trip, keeps its distance and time up to date from the points and finishes it with the watch's
 * distance, time and calories; a pause for the trip that the phone itself tracks counts only while
 * the phone's live trip is tracking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKWearServiceTripTest {
    /**
     * The application context, used to set up the modules and to open the database the service
     * writes to.
     */
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here.
        ModuleFactory.initializeLoggingModule(app, events -> events.map(e -> (Object) e), new CrashLogger() {
            // Every CrashLogger method is empty, so nothing logged during a test is kept; the
            // event mapper above hands each event on unchanged, only cast to Object.
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
        // Both modules are set up after logging, on the same application, before any test builds
        // the service.
        ModuleFactory.initializeTripsModule(app);
        ModuleFactory.initializeTrainingModule(app);
    }

    @Test
    public void theWatchsFinishedRunIsSavedAsATripOnThePhone() {
        // create() runs the service's onCreate and get() returns the instance, whose onDataChanged
        // each test calls itself in place of the data layer.
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        Trip watchTrip = new Trip(UUID.randomUUID().toString(), 1_700_000_000_000L);
        // From the asserts below, 5012.5 comes back as the trip's distance, 1530 as its elapsed
        // seconds and 410.0 as its calories.
        WearTripStopData stop = new WearTripStopData(watchTrip.getTripUUID(), 5012.5, 1530L, 0.305, 410.0);

        // Trip and stop arrive in two separate deliveries, trip first, so the stop meets a trip
        // already stored by the first call.
        service.onDataChanged(buffer(item(new TripDAO(watchTrip, null).getDataMapRequest())));
        service.onDataChanged(buffer(item(new TripStopDAO(stop, null).getDataMapRequest())));

        // The stored trip must carry the stop's distance, time and calories within 1e-9 and keep
        // the start date the trip item brought.
        HistoricalTrip saved = DatabaseManager.openDatabase(app).getTripByUuid(watchTrip.getTripUUID());
        assertNotNull(saved);
        assertEquals(5012.5, saved.getDistance(), 1e-9);
        assertEquals(1530L, saved.getElapsedTimeInSeconds());
        assertEquals(410.0, saved.getCalories(), 1e-9);
        assertEquals(1_700_000_000_000L, saved.getStartDate());
    }

    @Test
    public void theWatchsPointsGiveThePhonesTripItsDistanceAndTime() {
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        long start = 1_700_000_000_000L;
        Trip watchTrip = new Trip(UUID.randomUUID().toString(), start);
        // 0.009 degrees of latitude apart (about 1,001 m), five minutes apart.
        WearTripPoint first = new WearTripPoint(52.5200, 13.4050, 34.0, 5.0, BaseTripPoint.PointType.TripPoint,
                0, -1, start + 5_000L, watchTrip.getTripUUID());
        WearTripPoint second = new WearTripPoint(52.5290, 13.4050, 35.0, 5.0, BaseTripPoint.PointType.TripPoint,
                0, -1, start + 305_000L, watchTrip.getTripUUID());

        service.onDataChanged(buffer(item(new TripDAO(watchTrip, null).getDataMapRequest())));
        // Both points come in one buffer, so a single onDataChanged call handles two point items
        // in order, after the trip.
        service.onDataChanged(buffer(item(new TripPointDAO(first, null).getDataMapRequest()),
                item(new TripPointDAO(second, null).getDataMapRequest())));

        DatabaseManager db = DatabaseManager.openDatabase(app);
        HistoricalTrip saved = db.getTripByUuid(watchTrip.getTripUUID());
        // 0.009 degrees × about 111,195 m per degree ≈ 1000.8 m, accepted within 5 m; the time
        // below works out as 5 s + 300 s = 305 s.
        assertEquals(1000.8, saved.getDistance(), 5.0);
        // The first point's time since the start, then the whole seconds between the two points.
        assertEquals(305L, saved.getElapsedTimeInSeconds());
        // Both points are stored against the saved trip's id under the Wearable point source, so
        // none of them is lost.
        assertEquals(2, db.getTripPointsByPointSource(saved.getTripId(), BaseTripPoint.PointSource.Wearable.getValue()).size());
    }

    @Test
    public void anErrorItemThatHoldsNoThrowableIsDroppedAndTheTripAfterItIsSaved() throws IOException {
        // The error item goes first in the same buffer as the trip; the test passes only if
        // handling it neither throws out of onDataChanged nor stops the events after it.
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        Trip watchTrip = new Trip(UUID.randomUUID().toString(), 1_700_000_000_000L);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream at the end of the try block flushes its buffered bytes
        // into bytes before toByteArray reads them.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Date(1_700_000_000_000L));
        }
        // The item is labelled /error/ both in its path and in its dataType entry, with the
        // serialized Date, which is no Throwable, under data.
        PutDataMapRequest error = PutDataMapRequest.create("/error/1700000000000");
        error.getDataMap().putString("dataType", "/error/");
        error.getDataMap().putByteArray("data", bytes.toByteArray());

        service.onDataChanged(buffer(item(error), item(new TripDAO(watchTrip, null).getDataMapRequest())));

        assertNotNull(DatabaseManager.openDatabase(app).getTripByUuid(watchTrip.getTripUUID()));
    }

    /** A changed data item as the data layer hands it to the listener. */
    private static DataEvent item(PutDataMapRequest request) {
        // asPutDataRequest serializes the data map; the DataItem returns that request's URI and
        // bytes, ignores setData, has no assets and is its own frozen copy.
        PutDataRequest put = request.asPutDataRequest();
        DataItem dataItem = new DataItem() {
            @Override public Uri getUri() { return put.getUri(); }
            @Override public byte[] getData() { return put.getData(); }
            @Override public DataItem setData(byte[] data) { return this; }
            @Override public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            @Override public DataItem freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
        // Every event built here reports TYPE_CHANGED and valid data, and returns the DataItem
        // above.
        return new DataEvent() {
            @Override public int getType() { return DataEvent.TYPE_CHANGED; }
            @Override public DataItem getDataItem() { return dataItem; }
            @Override public DataEvent freeze() { return this; }
            @Override public boolean isDataValid() { return true; }
        };
    }

    @Test
    public void aPauseFromTheWatchForTheTripThePhoneTracksIsKeptOnlyWhileTracking() {
        RKWearService service = Robolectric.buildService(RKWearService.class).create().get();
        Trip watchTrip = new Trip(UUID.randomUUID().toString(), 1_700_000_000_000L);
        UUID uuid = watchTrip.getTripUUID();
        // The event carries the pause as an int ordinal of WearTripEventData's enum; the stored
        // point is looked up below with RKTripEventData's own pause value.
        int pause = WearTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal();
        service.onDataChanged(buffer(item(new TripDAO(watchTrip, null).getDataMapRequest())));
        // The trip is stored before its UUID becomes the current trip UUID, so the watch's trip is
        // the one the phone counts as its own tracked trip.
        RKPreferenceManager.getInstance(app).setCurrentTripUUID(uuid.toString());
        DatabaseManager db = DatabaseManager.openDatabase(app);

        // The phone's live trip is not tracking yet: the watch's pause is dropped.
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.PRE_TRACK);
        service.onDataChanged(buffer(item(new RKTripEventDataDao(new WearTripEventData(uuid, 60_000L, pause, false), null).getDataMapRequest())));
        assertFalse(db.tripHasDataPoint(uuid, RKTripEventData.RKTripDataPoint.RKTripDataPointPause));

        // Only the status changes between the two deliveries; because the first pause was dropped,
        // the true below comes from the second pause alone.
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.TRACKING);
        service.onDataChanged(buffer(item(new RKTripEventDataDao(new WearTripEventData(uuid, 120_000L, pause, false), null).getDataMapRequest())));
        assertTrue(db.tripHasDataPoint(uuid, RKTripEventData.RKTripDataPoint.RKTripDataPointPause));
    }

    private static DataEventBuffer buffer(DataEvent... events) {
        // Arrays.asList keeps the events in call order for the one delivery.
        return new DataEventBuffer(Arrays.asList(events));
    }
}
