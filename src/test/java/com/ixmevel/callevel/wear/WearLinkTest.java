/*
 * Joins the phone's RKWearService and the watch's listener of the same simple name through
 * WearableLink as two nodes, then checks traffic in each direction. A run tracked by the watch's
 * CalleVelTrackingService must end up in the phone's DatabaseManager. RKWearableManager's start
 * and stop commands must change the watch's TrackingStateManager and its start notification.
 * settle runs the main looper in rounds until the link and the looper are both idle, and each test
 * calls it after every step whose effect must reach the other node. setUp builds both services
 * before adding them as nodes, and tearDown resets the link after each test.
 */
package com.ixmevel.callevel.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.wearable.WearableLink;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.services.CalleVelTrackingService;
import com.ixmevel.callevel.pro.trip.TripActivity;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.wearables.RKWearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.UUID;

/**
 * The watch and the phone joined by the data layer (the in-process stand-in, two nodes): the run the
 * watch records reaches the phone's listener through the link and is saved there as a trip, and the
 * phone's start and stop commands reach the watch's listener, which starts and stops its tracking.
 */
@RunWith(WearHostRunner.class)
public class WearLinkTest {
    private Application app;
    /**
     * Fully qualified because the phone's RKWearService in this package has the same simple name.
     */
    private com.ixmevel.callevel.pro.services.RKWearService watchListener;

    @Before
    public void setUp() throws InterruptedException {
        app = ApplicationProvider.getApplicationContext();
        // The phone app's logging and modules, as its start sets them up; Crashlytics has no FirebaseApp here.
        ModuleFactory.initializeLoggingModule(app, events -> events.map(e -> (Object) e), new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
        ModuleFactory.initializeTripsModule(app);
        ModuleFactory.initializeTrainingModule(app);

        // The phone's listener connects its client and registers itself with the wearable manager.
        RKWearService phoneListener = Robolectric.buildService(RKWearService.class).create().get();
        watchListener = Robolectric.buildService(com.ixmevel.callevel.pro.services.RKWearService.class).create().get();
        // Lets any work the two services queued while being created run before either joins the
        // link.
        settle();
        WearableLink.addNode("phone", "Phone", "com.ixmevel.callevel.", phoneListener);
        WearableLink.addNode("watch", "Watch", "com.ixmevel.callevel.pro.", watchListener);
        settle();
    }

    @After
    public void tearDown() {
        // Clears the link after each test; setUp adds both nodes again for the next one.
        WearableLink.reset();
    }

    @Test
    public void theRunRecordedOnTheWatchIsSavedOnThePhone() throws InterruptedException {
        // The watch's own preference manager from the pro package, not the phone's one imported
        // above.
        com.ixmevel.callevel.pro.preference.RKPreferenceManager.getInstance(app).setActivityType(
                com.ixmevel.callevel.pro.beans.ActivityType.RUN);
        // GPS is switched off on the LocationManager shadow; the loop below hands the run its
        // fixes through onLocationChanged itself.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        UUID tripUuid = UUID.randomUUID();
        long startDate = System.currentTimeMillis();
        // The trip to track rides in the intent under EXTRA_TRIP_UPDATE, with the UUID and start
        // date that the phone's stored copy is later checked against.
        Intent update = new Intent().putExtra(TripActivity.EXTRA_TRIP_UPDATE, new Trip(tripUuid.toString(), startDate));
        CalleVelTrackingService.startTrackingService(app, update);
        // Robolectric records the started service instead of running it; the recorded intent,
        // extras and all, is what the controller below is built with.
        Intent start = shadowOf(app).getNextStartedService();

        // startCommand(0, 1) delivers that intent with no flags and start id 1.
        ServiceController<CalleVelTrackingService> tracking =
                Robolectric.buildService(CalleVelTrackingService.class, start).create().startCommand(0, 1);
        // The service's client connects (the data layer and the location stand-in); its onConnected
        // puts the trip and its start event, which reach the phone.
        long deadline = System.currentTimeMillis() + 30_000;
        // Settles until the trip appears in the phone's database or 30 s pass; the loop ends
        // quietly at the deadline and assertNotNull below fails instead.
        while (DatabaseManager.openDatabase(app).getTripByUuid(tripUuid) == null && System.currentTimeMillis() < deadline) {
            settle();
        }
        // 11 fixes 50 m apart due north, one every 15 s: 500 m in 150 s.
        for (int i = 0; i <= 10; i++) {
            // The first fix comes without advancing the clock and each later one 15 s on: 10 steps
            // × 15 s = 150 s and 10 × 50 m = 500 m.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 0 : 15));
            tracking.get().onLocationChanged(fix(i * 50));
        }
        // Destroying the service ends the run; settle then waits for what it sends to reach the
        // phone.
        tracking.destroy();
        settle();

        HistoricalTrip saved = DatabaseManager.openDatabase(app).getTripByUuid(tripUuid);
        assertNotNull(saved);
        // Distance within 1 m of 500 and elapsed time exactly 150 s, with the start date the
        // intent's trip carried.
        assertEquals(500.0, saved.getDistance(), 1.0);
        assertEquals(150L, saved.getElapsedTimeInSeconds());
        assertEquals(startDate, saved.getStartDate());
    }

    @Test
    public void thePhonesStartAndStopReachTheWatch() throws InterruptedException {
        com.ixmevel.callevel.pro.services.TrackingStateManager watchState =
                com.ixmevel.callevel.pro.services.TrackingStateManager.getInstance();
        // The watch's TrackingStateManager is a shared instance; stopping it first keeps a trip
        // left from setup or another test from counting as in progress.
        watchState.stop();
        UUID tripUuid = UUID.randomUUID();
        RKPreferenceManager.getInstance(app).setCurrentTripUUID(tripUuid.toString());
        // The phone's current trip UUID and TRACKING status are set before the start is sent; the
        // trip the watch receives carries that UUID.
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.TRACKING);
        // A HistoricalTrip with only its start date set serves as the phone's trip.
        com.ixmevel.callevel.trips.model.Trip phoneTrip = new com.ixmevel.callevel.trips.model.HistoricalTrip();
        phoneTrip.setStartDate(1_700_000_000_000L);

        RKWearableManager.getInstance(app).sendTripStart(phoneTrip);
        settle();

        assertTrue(watchState.isTripInProgress());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification startNotification = shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue());
        // The watch's start notification opens an intent whose EXTRA_TRIP_UPDATE holds the trip it
        // received; its UUID and start date must match the phone's.
        Trip watchTrip = shadowOf(startNotification.contentIntent).getSavedIntent()
                .getParcelableExtra(TripActivity.EXTRA_TRIP_UPDATE);
        assertEquals(tripUuid, watchTrip.getTripUUID());
        assertEquals(1_700_000_000_000L, watchTrip.getStartDate());

        RKWearableManager.getInstance(app).sendTripStop();
        settle();

        assertFalse(watchState.isTripInProgress());
        // After the stop, the start notification is gone as well as the trip in progress.
        assertNull(shadowOf(notifications).getNotification(NotificationId.START_TRIP.getValue()));
    }

    private static Location fix(double metersNorth) {
        Location location = new Location("gps");
        // At about 111,195 m per degree of latitude, 50 m north adds 50 / 111,195 ≈ 0.00045
        // degrees, while the longitude stays fixed.
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the main looper until every listener of the link has handled what was sent to it. */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        // Each round runs the main looper's pending work and sleeps 20 ms; rounds go on until both
        // the link and the main looper report idle or 30 s pass.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!(WearableLink.isIdle() && shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < deadline);
        // Only the link's idleness is asserted, so a test stops here if the listeners are still
        // busy at the deadline.
        assertTrue("the link's listeners did not finish", WearableLink.isIdle());
    }
}
