/*
 * Drives a whole live run through the screens. Setup signs in, grants location permission, turns
 * GPS on and routes RxJava's io scheduler to a TestScheduler, so background work runs only when
 * settle triggers it. The test starts LiveTripActivity, feeds GPS fixes while moving the system
 * clock forward, and clicks pause, resume and stop, checking the service status after each. It
 * then builds the save screen from the intent the live screen started for a result and clicks
 * Save. Last, it reads the trip back by its uuid to check distance, moving time, points and type.
 */
package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersistor;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StandInServer;

/**
 * A live run as a signed-in user records it: the live trip screen started as the start button
 * starts it starts the live trip service, which records the GPS fixes; the screen's pause, resume
 * and stop buttons drive it, and the save screen's Save stores the trip in the database with its
 * points, distance and time.
 */
@RunWith(AndroidHostRunner.class)
public class CalleVelServiceLiveTripTest {

    /**
     * Queued io work runs only in triggerActions, which keeps its order against the main looper
     * deterministic.
     */
    private final TestScheduler io = new TestScheduler();
    private StandInServer server;
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "live.runner@example.com", "Live Runner", "secret1");
        app = ApplicationProvider.getApplicationContext();
        // The host's part: the location permission granted, GPS on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // From here every Schedulers.io() call returns the test scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @After
    public void tearDown() {
        // Resetting drops both replacement io handlers, this one and the trampoline set mid-test,
        // so neither reaches other tests.
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void runIsRecordedPausedResumedStoppedAndSaved() {
        ActivityController<LiveTripActivity> live = Robolectric.buildActivity(LiveTripActivity.class,
                new Intent(app, LiveTripActivity.class).putExtra("startActivity", true)).setup();
        settle();
        // The status is read through the controller's static getter, without binding to the
        // service.
        assertEquals(Status.TRACKING, LiveTripServiceController.getLiveTripServiceStatus());

        // A route due north: 12 fixes 30 m apart, one every 10 s (3 m/s), a one-minute pause
        // after the sixth.
        for (int i = 0; i < 6; i++) {
            // Fixes at 0, 30, …, 150 m; the first arrives with no clock advance, and each later
            // one comes 10 s after the previous one, so this leg is 50 s.
            feed(i * 30.0, i == 0 ? 0 : 10);
        }
        live.get().findViewById(R.id.pauseButton).performClick();
        settle();
        assertEquals(Status.PAUSED, LiveTripServiceController.getLiveTripServiceStatus());
        // The clock moves while paused, so this minute must be excluded from the saved elapsed
        // time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        live.get().findViewById(R.id.resumeButton).performClick();
        settle();
        assertEquals(Status.TRACKING, LiveTripServiceController.getLiveTripServiceStatus());
        for (int i = 6; i < 12; i++) {
            // Fixes at 180 to 330 m, each 10 s later, add 60 s: 50 + 60 = 110 s of moving in all.
            feed(i * 30.0, 10);
        }
        live.get().findViewById(R.id.stopButton).performClick();
        settle();
        assertEquals(Status.SUSPENDED, LiveTripServiceController.getLiveTripServiceStatus());

        // The live screen opens the save screen with the trip; its Save stores it.
        ShadowActivity.IntentForResult forResult = shadowOf(live.get()).getNextStartedActivityForResult();
        // getNextStartedActivityForResult returns null when nothing was started for a result,
        // hence the message.
        assertNotNull("no save screen", forResult);
        assertEquals(SaveTripActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The save screen loads its trip on the io scheduler and waits for it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the trampoline in place, the save screen's io loading runs synchronously inside
        // setup().
        SaveTripActivity<?> save = Robolectric.buildActivity(SaveTripActivity.class, forResult.intent).setup().get();
        settle();
        save.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());

        TripsPersistor persistor = TripsModule.getTripsPersistor();
        // The save intent carries the trip's uuid; blockingGet waits for the lookup.
        Trip saved = persistor.getTripByUUID(forResult.intent.getStringExtra("active_trip_uuid")).blockingGet();
        List<TripPoint> points = persistor.getTripPointsForTrip(saved);
        float[] leg = new float[1];
        // The expected distance is the straight line from the first fix to the last one, 330 m due
        // north, measured with the same Location.distanceBetween.
        Location.distanceBetween(fix(0).getLatitude(), 13.0, fix(330).getLatitude(), 13.0, leg);
        assertEquals(leg[0], saved.getDistance(), 1.0);
        // 110 s of moving; the minute of pause is not counted.
        assertEquals(110.0, saved.getElapsedTimeInSeconds(), 2.0);
        // Only a lower bound, one point per fix, so any extra points the recording stores still
        // pass.
        assertTrue("points: " + points.size(), points.size() >= 12);
        assertEquals(ActivityType.RUN, saved.getActivityType());
    }

    /**
     * The clock moves first, so fix() stamps the new time, and settle lets the service handle the
     * fix.
     */
    private void feed(double metersNorth, int secondsLater) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater));
        shadowOf(locationManager).simulateLocation(fix(metersNorth));
        settle();
    }

    /**
     * Three rounds, because work on io may post to the main looper and that may queue more io
     * work; one pass could leave chained work pending.
     */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a fix that many meters north of 52° N, 13° E: dividing by 111,195 turns meters into
     * degrees of latitude. The 3 m/s speed matches 30 m per 10 s.
     */
    private static Location fix(double metersNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setSpeed(3);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
