/*
 * Runs the start of a guided workout trip on Robolectric under TripsTestApplication. setUp routes
 * RxJava's io scheduler to a TestScheduler, grants location permissions, sets high-accuracy mode
 * and an enabled GPS provider, and runs the shared start with audio cues off. Each test registers
 * the start-trip location provider and feeds it one GPS fix. It then asks the start controller to
 * start the trip and follows the LiveTripActivity intent and the service intent that screen
 * produces. settle is what advances both io work and the main looper; neither runs on its own.
 */
package com.ixmevel.callevel.trips.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsStartTripRequestOptionsBuilder;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.guidedworkouts.utility.GuidedWorkoutsTripWorkoutAnalyticsProvider;
import com.ixmevel.callevel.guidedworkouts.domain.IntervalTriggers;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.CalleVelService;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.TripsTestApplication;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider;
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions;
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A guided workout started the way its plan's overview starts it (the start-trip controller with
 * the workout in its request options): the start checklist passes with a GPS fix, the live trip
 * screen opens with the workout, and the live trip service it starts is handed the workout with
 * its intervals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class StartGuidedWorkoutTripTest {

    /**
     * Every io-scheduled Rx task queues here and runs only when settle triggers it, so the test
     * decides when background steps happen.
     */
    private final TestScheduler io = new TestScheduler();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Installed before anything subscribes, so every io scheduler request gets the test
        // scheduler. tearDown resets the plugins so later test classes get the real scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
        // The app's start makes its notification channels (the tracking channel the checklist reads).
        NotificationChannelManager.Companion.newInstance(app).createNotificationChannels();
        // The status manager is shared through getInstance, so its status is set here explicitly
        // rather than inherited.
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.POST_TRACK);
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
    public void guidedWorkoutReachesTheLiveTripWithItsIntervals() {
        FragmentActivity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartTripLocationProvider locationProvider = StartTripFactory.locationProvider(false, overview);
        // The provider registers and settles before simulateLocation, so its listener is in place
        // when the fix arrives.
        locationProvider.registerForLocationUpdates();
        settle();
        shadowOf(locationManager).simulateLocation(fix());
        settle();

        // Three intervals: a 300 s warm-up, a 1000 m run and a 300 s cool-down. The second
        // interval is the one checked after hand-over.
        List<IntervalTriggers> intervals = Arrays.asList(
                new IntervalTriggers("warmup-1", "0", 300.0, "SECONDS", Collections.emptyList()),
                new IntervalTriggers("run-1", "1", 1000.0, "METERS", Collections.emptyList()),
                new IntervalTriggers("cooldown-1", "0", 300.0, "SECONDS", Collections.emptyList()));
        ActiveGuidedWorkout workout = new ActiveGuidedWorkout("First 5K", "first-5k",
                new GuidedWorkoutPlayableContent.Intervals(intervals), 1600L, false, "workout-1",
                ActivityType.RUN, "plan-1", false, "Week 1: Intervals");

        // The lambda receives GPS warning callbacks and does nothing with them.
        StartTripController controller = StartTripFactory.controller(overview, null, locationProvider,
                (gpsWarningOverride, activityType) -> { });
        // blockingGet waits on the Single. The fix delivered above is what the start request
        // relies on for a true result.
        Boolean started = controller.handleStartTripRequest(
                StartTripRequestOptions.Companion.createGuidedWorkoutStartTripRequestOptions(workout, ActivityType.RUN))
                .blockingGet();
        assertTrue(started);

        // Starting the trip launches LiveTripActivity from the overview. Building that activity
        // from the same intent is what starts the live trip service checked below.
        Intent liveTripIntent = shadowOf(overview).getNextStartedActivity();
        assertEquals(LiveTripActivity.class.getName(), liveTripIntent.getComponent().getClassName());
        Robolectric.buildActivity(LiveTripActivity.class, liveTripIntent).setup();
        settle();

        // Robolectric records started services instead of running them. The workout is read back
        // from the "trip_property_holder" extra of that recorded intent.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull("the live trip service was not started", serviceIntent);
        TripPropertyHolder properties = serviceIntent.getParcelableExtra("trip_property_holder");
        ActiveGuidedWorkout handedOver = properties.getActiveGuidedWorkout();
        assertEquals("workout-1", handedOver.getWorkoutUuid());
        List<IntervalTriggers> handedIntervals =
                ((GuidedWorkoutPlayableContent.Intervals) handedOver.getPlayableContent()).getIntervals();
        assertEquals(3, handedIntervals.size());
        assertEquals("run-1", handedIntervals.get(1).getIntervalUuid());
        assertEquals(1000.0, handedIntervals.get(1).getIntervalTargetValue(), 0.0);
    }

    /**
     * A plan's workout started by trip uuid (the uuid its tracker ties to the workout): the live
     * trip the service creates carries that uuid and is saved under it.
     */
    @Test
    public void guidedWorkoutTripIsSavedUnderTheUuidOfItsStartOptions() {
        FragmentActivity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartTripLocationProvider locationProvider = StartTripFactory.locationProvider(false, overview);
        locationProvider.registerForLocationUpdates();
        settle();
        shadowOf(locationManager).simulateLocation(fix());
        settle();

        // The uuid is in lowercase canonical form because the checks compare it with
        // UUID.toString(), which prints that form.
        String tripUuid = "5b0c1a2e-7d3f-4c8a-9e61-0f2d3c4b5a69";
        GuidedWorkoutsTripWorkoutAnalyticsProvider provider =
                new GuidedWorkoutsTripWorkoutAnalyticsProvider(false, null, "Easy 20", "workout-2", 1200L, null);
        StartTripRequestOptions options = GuidedWorkoutsStartTripRequestOptionsBuilder.INSTANCE
                .buildOptions(tripUuid, ActivityType.RUN, provider, null);
        StartTripController controller = StartTripFactory.controller(overview, null, locationProvider,
                (gpsWarningOverride, activityType) -> { });
        assertTrue(controller.handleStartTripRequest(options).blockingGet());

        Intent liveTripIntent = shadowOf(overview).getNextStartedActivity();
        Robolectric.buildActivity(LiveTripActivity.class, liveTripIntent).setup();
        settle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull("the live trip service was not started", serviceIntent);

        // The service is built by hand from the recorded intent: create, then startCommand with
        // flags 0 and start id 1.
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, serviceIntent)
                .create().startCommand(0, 1);
        // Calling onBind directly returns the LiveTripServiceBinder, whose state API reads,
        // suspends and saves the trip.
        LiveTripServiceContract.Api.ActivityStateManagement trip =
                ((LiveTripServiceBinder) service.get().onBind(serviceIntent)).getActivityStateManagementApi();
        settle();
        ActiveTrip activeTrip = trip.getActiveTrip();
        assertEquals(tripUuid, activeTrip.getUuid().toString());
        // The trip is suspended before it is saved, with a settle after each step so its io work
        // finishes before the next call.
        trip.suspendActivity();
        settle();
        trip.saveActivity(activeTrip);
        settle();

        // Looking the trip up by the requested uuid shows that the save used that uuid.
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(tripUuid).blockingGet();
        assertEquals(tripUuid, saved.getUuid().toString());
        assertEquals(ActivityType.RUN, saved.getActivityType());
        // Destroying the service ends it so its state does not outlive the test.
        service.destroy();
    }

    /**
     * Runs three rounds of running queued io actions and idling the main looper, since a step on
     * one may post work to the other. A chain of more hops than three would still be queued
     * afterwards.
     */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A GPS fix at 52° N, 13° E with 5 m accuracy. It is stamped with both wall-clock time and
     * elapsed realtime, so checks against either clock see it as current.
     */
    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
