package com.ixmevel.callevel.pro.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.wearable.WearableLink;
import com.google.firebase.FirebaseApp;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.beans.Trip;
import com.ixmevel.callevel.pro.notifs.NotificationId;
import com.ixmevel.callevel.pro.services.CalleVelTrackingService;
import com.ixmevel.callevel.pro.services.RKWearService;
import com.ixmevel.callevel.services.livetrip.LiveTripAutoPauseManager;
import com.ixmevel.callevel.services.livetrip.LiveTripPointManager;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.LiveTripWearableManager;
import com.ixmevel.callevel.services.livetrip.LiveTripWearableManagerType;
import com.ixmevel.callevel.services.livetrip.LocalBroadcastManagerWrapper;
import com.ixmevel.callevel.services.livetrip.PointFilterManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.pointconsumers.DistancePointConsumer;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.persistence.TripsPersistor;
import com.ixmevel.callevel.wearables.RKWearableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * A run from the watch app's start (its manifest and Application; the trip selection screen's choice opens
 * the start screen, the launcher's, whose tap opens the trip screen). Untethered, the
 * watch's own tracking service records the fixes that the device's GPS provider reports, rejecting a
 * 2.5 km jump, and the trip screen's live page shows time, distance and pace. Tethered, the start goes to
 * the phone, which does the tracking: with no phone in reach the start waits, and reaches the phone's
 * listener once it is paired and the trip screen is opened again from the trip's notification; the phone
 * records the fixes and sends the trip to the watch, whose live page shows it.
 */
@RunWith(WearHostRunner.class)
public class WatchRunTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The device: its GPS is on and the user has granted the app location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        WearableLink.reset();
    }

    @Test
    public void untetheredRunRecordsTheFedFixesAndShowsThemLive() throws InterruptedException {
        TripActivity tripScreen = startTrip(R.id.start_untethered_button).get();
        // The host's part: Android runs the service that the trip screen started.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CalleVelTrackingService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(CalleVelTrackingService.class, start).create().startCommand(0, 1);
        waitUntil(() -> !shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        feedAMileWithOneJump(shadowOf(locationManager)::simulateLocation);

        assertEquals("11:00", text(tripScreen, R.id.duration));
        assertEquals("1.00", text(tripScreen, R.id.distance));
        assertEquals("11:00", text(tripScreen, R.id.paceSpeed));
    }

    @Test
    public void returningToTheTripScreenStartsNoSecondTrip() throws InterruptedException {
        ActivityController<TripActivity> trip = startTrip(R.id.start_untethered_button);
        shadowOf(app).clearStartedServices();

        // The user leaves the trip screen and comes back to it; its data layer client connects again.
        trip.pause().stop();
        trip.restart().resume();
        waitUntil(() -> trip.get().getGoogleApiClient().isConnected());

        // Only the screen's bind to the tracking service, which carries no trip, may follow.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNull(started.getStringExtra("callevel.wear.intent.extra.tripUUID"));
        }
    }

    @Test
    public void tetheredRunShowsWhatThePhoneRecordsFromTheFedFixes() throws InterruptedException {
        ActivityController<TripActivity> trip = startTrip(R.id.start_tethered_button);
        Trip watchTrip = trip.get().getIntent().getParcelableExtra(TripActivity.EXTRA_TRIP_UPDATE);
        // The phone is out of reach; the watch's screen goes off and the trip's notification stays.
        trip.pause().stop();
        Notification started = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationId.START_TRIP.getValue());
        Intent reopen = shadowOf(started.contentIntent).getSavedIntent();

        // The phone comes into reach: Play services pairs the watch's listener and the phone's.
        com.ixmevel.callevel.wear.RKWearService phone = phoneProcess();
        WearableLink.addNode("watch", "Watch", "com.ixmevel.callevel.pro.", Robolectric.buildService(RKWearService.class).create().get());
        WearableLink.addNode("phone", "Phone", "com.ixmevel.callevel.", phone);
        TripActivity tripScreen = Robolectric.buildActivity(TripActivity.class, reopen).setup().get();
        RKWearableManager phoneWearables = RKWearableManager.getInstance(phone);
        waitUntil(() -> phoneWearables.getExternalTrip() != null);
        assertEquals(watchTrip.getTripUUID(), phoneWearables.getExternalTrip().getUuid());

        // The phone's run, through its live trip service's parts (the service itself is built from the
        // phone's Application and trips module, which are not in this process): the trip as its trips
        // persistor makes it and its controller starts it, its wearable link, and its point manager with
        // the phone's filters and distance; its database and heart rate sensor are absent here, and its
        // calorie and split consumers read the phone's Application.
        ActiveTrip phoneTrip = new ActiveTrip();
        phoneTrip.setUuid(UUID.randomUUID());
        phoneTrip.setTripStartTimeFromElapsedRealTime(SystemClock.elapsedRealtime());
        LiveTripStatusManager status = LiveTripStatusManager.Companion.getInstance();
        status.setStatus(Status.TRACKING);
        phoneTrip.resume();
        LiveTripWearableManagerType phoneWearableLink = LiveTripWearableManager.Companion.newInstance(phone);
        phoneWearableLink.startTracking(phoneTrip);
        LiveTripPointManager points = new LiveTripPointManager(status, () -> 0,
                Collections.singletonList(new DistancePointConsumer()), Collections.emptyList(),
                new LocalBroadcastManagerWrapper(phone), LiveTripAutoPauseManager.Companion.newInstance(phone, status),
                (TripsPersistor) Proxy.newProxyInstance(TripsPersistor.class.getClassLoader(),
                        new Class<?>[] {TripsPersistor.class}, (proxy, method, args) -> null),
                false, new PointFilterManager());
        points.bindActiveTripProvider(() -> phoneTrip);
        feedAMileWithOneJump(points::onLocationReceived);

        // The phone's wearable link sends the trip once a second.
        waitUntil(() -> "1.00".equals(text(tripScreen, R.id.distance)));
        phoneWearableLink.stopTracking();
        assertEquals("11:00", text(tripScreen, R.id.duration));
        assertEquals("11:00", text(tripScreen, R.id.paceSpeed));
    }

    /**
     * The phone's process, as its manifest has Android start it: Firebase's init provider and the
     * components that its discovery service names (the phone's log goes to Crashlytics), and the modules
     * that its start sets up and its data layer listener uses (its log, whose events are kept, and its
     * trips); then that listener.
     */
    static com.ixmevel.callevel.wear.RKWearService phoneProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = "com.google.firebase.components.ComponentDiscoveryService";
        discovery.metaData = new Bundle();
        for (String registrar : new String[] {"crashlytics.CrashlyticsRegistrar", "sessions.FirebaseSessionsRegistrar",
                "installations.FirebaseInstallationsRegistrar", "datatransport.TransportRegistrar", "FirebaseCommonKtxRegistrar"}) {
            discovery.metaData.putString("com.google.firebase.components:com.google.firebase." + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
        FirebaseApp.initializeApp(app);
        ModuleFactory.initializeLoggingModule(app, events -> events.map(e -> (Object) e), LogUtil.getCrashLogger());
        ModuleFactory.initializeTripsModule(app);

        return Robolectric.buildService(com.ixmevel.callevel.wear.RKWearService.class).create().get();
    }

    /**
     * The choice on the trip selection screen, the start screen that it opens (the launcher's) and its tap:
     * the trip screen, once its data layer client is connected.
     */
    static ActivityController<TripActivity> startTrip(int choice) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TripSelectionActivity selection = Robolectric.buildActivity(TripSelectionActivity.class).setup().get();
        selection.findViewById(choice).performClick();
        Intent startScreenIntent = shadowOf(selection).getNextStartedActivity();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launch.getComponent(), startScreenIntent.getComponent());
        TripStartActivity startScreen = Robolectric.buildActivity(TripStartActivity.class, startScreenIntent).setup().get();
        startScreen.findViewById(R.id.mainLayout).performClick();
        Intent next = shadowOf(startScreen).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TripActivity> trip = Robolectric.buildActivity(TripActivity.class, next).setup();
        waitUntil(() -> trip.get().getGoogleApiClient().isConnected());
        return trip;
    }

    /**
     * A mile due north in ten fixes a minute apart; a second after the fifth, a fix 2.5 km east. The
     * runner stands a minute at the end.
     */
    static void feedAMileWithOneJump(Consumer<Location> gps) {
        for (int i = 0; i <= 10; i++) {
            idle(Duration.ofSeconds(i == 0 ? 0 : i == 6 ? 59 : 60));
            gps.accept(fix(i * 160.9344, 0));
            if (i == 5) {
                idle(Duration.ofSeconds(1));
                gps.accept(fix(i * 160.9344, 2500));
            }
        }
        idle(Duration.ofSeconds(60));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper, without moving the clock, until the condition holds: a GoogleApiClient
     * connects through threads of its own, and the data layer calls each listener on its own thread.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited 60 s", condition.getAsBoolean());
    }

    private static Location fix(double metersNorth, double metersEast) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0 + metersEast / (111_195.0 * Math.cos(Math.toRadians(52.0))));
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    static String text(TripActivity tripScreen, int id) {
        return ((TextView) tripScreen.findViewById(id)).getText().toString();
    }
}
