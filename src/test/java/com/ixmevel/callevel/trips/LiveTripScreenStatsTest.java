/*
 * Records a run through CalleVelService and checks the stats LiveTripActivity shows. The Rx io and
 * computation schedulers are both replaced by one TestScheduler, location permission, mode and the
 * GPS provider are turned on, and the service's binder is handed to the shadow application so the
 * activity binds to this service instance. The test feeds GPS fixes while advancing the shadow
 * clock. settle drains the TestScheduler and the main looper after every step.
 */
package com.ixmevel.callevel.trips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.livetrip.CalleVelService;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.trips.model.ActivityType;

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
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The live trip screen during a run: its stats page shows the distance, time and pace of the
 * trip that the live trip service records from the GPS fixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class LiveTripScreenStatsTest {

    /**
     * Work on this scheduler runs only when triggerActions or advanceTimeBy is called.
     */
    private final TestScheduler io = new TestScheduler();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Installed before anything starts, so all io and computation work in the service and
        // screen lands on the TestScheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
        // The trip status is set before the service is built.
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.POST_TRACK);
        RKLocationManager.setLocationPermissionGranted(true);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setActivityType(ActivityType.RUN.getName());
        // Metric units make distance show in km and pace per km.
        preferences.setMetricUnits(true);
    }

    @After
    public void tearDown() {
        // Removes the scheduler handlers so they do not carry into later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void statsPageShowsDistanceTimeAndPaceOfTheRun() {
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        // Creates the service and delivers one start command carrying the trip properties.
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        // bindService for CalleVelService now returns this binder, so the activity sees the
        // running trip.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalleVelService.class), binder);
        settle();
        LiveTripActivity live = Robolectric.buildActivity(LiveTripActivity.class,
                new Intent(app, LiveTripActivity.class)).setup().get();
        settle();

        // 12 fixes 30 m apart due north, one every 10 s: 330 m in 110 s.
        for (int i = 0; i < 12; i++) {
            // The first fix comes at the start, then each comes 10 s after the one before: 11 gaps
            // of 10 s make 110 s.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 0 : 10));
            // The last fix, i = 11, is 330 m north of the first.
            shadowOf(locationManager).simulateLocation(fix(i * 30.0));
            settle();
        }
        // Runs io and computation work that was delayed by up to one second, then settles.
        io.advanceTimeBy(1, TimeUnit.SECONDS);
        settle();

        TextView distance = live.findViewById(R.id.distance_text_view);
        TextView avgPace = live.findViewById(R.id.avg_pace_text_view);
        StringBuilder shown = new StringBuilder();
        // Used as the failure message, so a mismatch shows both values.
        shown.append(distance.getText()).append(" | ").append(avgPace.getText());
        // 330 m in km with two decimals reads "0.33".
        assertEquals(shown.toString(), "0.33", distance.getText().toString());
        // 110 s over 0.33 km: 5:33 per km.
        assertEquals(shown.toString(), "5:33", avgPace.getText().toString());
        service.destroy();
    }

    /**
     * Drains three rounds, each running due scheduler work and then idling the main looper, so
     * work passed back and forth between them gets a few steps to go through.
     */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Location fix(double metersNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // About 111,195 m per degree of latitude, so 30 m moves the fix north by about 0.00027
        // degrees.
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setSpeed(3);
        location.setTime(System.currentTimeMillis());
        // The elapsed realtime follows the shadow clock advanced in the loop.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
