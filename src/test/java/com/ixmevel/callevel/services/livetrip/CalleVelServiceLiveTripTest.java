package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersistor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A live run through CalleVelService: started with its trip properties the way
 * LiveTripServiceStarter sends them, fed GPS fixes through the location manager, paused, resumed,
 * stopped and saved; the trip lands in the database with its points, distance and time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalleVelServiceLiveTripTest {

    private final TestScheduler io = new TestScheduler();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // What the app's start does for the trips part and the location framework.
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
        RKLocationManager.setLocationPermissionGranted(true);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setActivityType(ActivityType.RUN.getName());
        preferences.setMetricUnits(true);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void runIsRecordedPausedResumedStoppedAndSaved() {
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        LiveTripServiceContract.Api.ActivityStateManagement trip = binder.getActivityStateManagementApi();
        settle();
        ActiveTrip activeTrip = trip.getActiveTrip();

        // A route due north: 12 fixes 30 m apart, one every 10 s (3 m/s), a one-minute pause
        // after the sixth.
        double[] north = new double[12];
        for (int i = 0; i < 12; i++) {
            north[i] = i * 30.0;
        }
        for (int i = 0; i < 6; i++) {
            feed(north[i], i == 0 ? 0 : 10);
        }
        assertEquals(Status.TRACKING, trip.getStatus());
        trip.pauseActivity();
        settle();
        assertEquals(Status.PAUSED, trip.getStatus());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        trip.resumeActivity();
        settle();
        assertEquals(Status.TRACKING, trip.getStatus());
        for (int i = 6; i < 12; i++) {
            feed(north[i], 10);
        }
        trip.suspendActivity();
        settle();
        assertEquals(Status.SUSPENDED, trip.getStatus());
        trip.saveActivity(activeTrip);
        settle();

        TripsPersistor persistor = TripsModule.getTripsPersistor();
        Trip saved = persistor.getTripByUUID(activeTrip.getUuid().toString()).blockingGet();
        List<TripPoint> points = persistor.getTripPointsForTrip(saved);
        float[] leg = new float[1];
        Location.distanceBetween(fix(north[0]).getLatitude(), 13.0, fix(north[11]).getLatitude(), 13.0, leg);
        assertEquals(leg[0], saved.getDistance(), 1.0);
        // 110 s of moving; the minute of pause is not counted.
        assertEquals(110.0, saved.getElapsedTimeInSeconds(), 2.0);
        assertTrue("points: " + points.size(), points.size() >= 12);
        assertEquals(ActivityType.RUN, saved.getActivityType());
        service.destroy();
        assertEquals(Status.POST_TRACK, LiveTripServiceController.getLiveTripServiceStatus());
    }

    private void feed(double metersNorth, int secondsLater) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater));
        shadowOf(locationManager).simulateLocation(fix(metersNorth));
        settle();
    }

    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
