/*
 * Drives a finished trip through the live-trip service, the live trip screen and a save screen,
 * then checks what the trips persistor holds and what the live screen hands back. Each test starts
 * the service with a property holder built from preferences, registers its binder so the screens'
 * bind calls reach it, feeds it simulated GPS fixes or clock time, suspends the trip and calls
 * tripStop on the live screen to capture the save screen's intent. The io scheduler is a
 * TestScheduler until the save screen is built, then a trampoline; settle runs after each step so
 * queued io and main-looper work completes. The three cases cover saving with a typed name and
 * notes, deleting, and a stopwatch run.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.CalleVelService;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.TripsTestApplication;
import com.ixmevel.callevel.trips.manual.StopwatchSaveActivity;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/**
 * A live run finished on the live trip screen: the screen opens the review-and-save screen with
 * the trip; the name and notes typed there are stored with the saved trip, and the live screen
 * gets the saved trip back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class SaveTripAfterLiveRunTest {

    /**
     * Holds io-scheduler work queued by the service and screens until settle triggers it, so each
     * fix and state change is handled in step with the test.
     */
    private final TestScheduler io = new TestScheduler();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Installed before any service or screen is built, so the io scheduler they get is this
        // TestScheduler until a test swaps the handler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        // The granted permission, high-accuracy location mode and enabled GPS provider let
        // location requests be served by the shadow location manager, which simulateLocation feeds
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TripsAppStart.start(app);
        TripsAppStart.audioCuesOff(app);
        // The save screen's collaborators come from these modules, as the app's start sets them up.
        ModuleFactory.initializeMarketingModule(app);
        ModuleFactory.initializeChallengesModule(app);
        ModuleFactory.initializeAchievementsModule(app);
        ModuleFactory.initializeRacesModule(app);
        ModuleFactory.initializeTrainingModule(app);
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.POST_TRACK);
        RKLocationManager.setLocationPermissionGranted(true);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        // These preferences are in place before each test builds its TripPropertyHolder from the
        // same preference manager.
        preferences.setActivityType(ActivityType.RUN.getName());
        preferences.setMetricUnits(true);
        // A signed-in user's account creation time (seconds), as the settings sync stores it.
        preferences.getSharedPreferences().edit()
                .putLong(RKPreferenceManager.CREATION_TIME, System.currentTimeMillis() / 1000 - 30 * 86_400L).commit();
    }

    @After
    public void tearDown() {
        // Removes both handlers, the TestScheduler from setUp and the trampoline swapped in during
        // a test.
        RxJavaPlugins.reset();
    }

    @Test
    public void finishedRunIsSavedWithTheNameAndNotesTyped() {
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        // Creates the service and delivers one start command, with flags 0 and start id 1,
        // carrying the property holder.
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        // The screens bind to the running service as on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalleVelService.class), binder);
        LiveTripServiceContract.Api.ActivityStateManagement trip = binder.getActivityStateManagementApi();
        // Lets the service finish its start-up work before the active trip is fetched.
        settle();
        ActiveTrip activeTrip = trip.getActiveTrip();
        // 12 fixes 30 m apart due north, one every 10 s.
        for (int i = 0; i < 12; i++) {
            // The first fix arrives at the start time and each later one 10 s after the one
            // before, so the twelve fixes span 110 s and 330 m, one every 30 m, which is 3 m/s,
            // the speed each fix carries.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 0 : 10));
            shadowOf(locationManager).simulateLocation(fix(i * 30.0));
            // Settling after each fix lets the service handle that location before the clock moves
            // on.
            settle();
        }
        trip.suspendActivity();
        settle();

        // The live screen, told that the trip stopped, opens the save screen with it.
        ActivityController<LiveTripActivity> live = Robolectric.buildActivity(LiveTripActivity.class,
                new Intent(app, LiveTripActivity.class)).setup();
        settle();
        // tripStop is called directly with the active trip; the save screen it starts for a result
        // is recorded by the shadow, not launched.
        live.get().tripStop(activeTrip);
        // Null when nothing was started for a result, which the assertNotNull below reports as "no
        // save screen".
        ShadowActivity.IntentForResult forResult = shadowOf(live.get()).getNextStartedActivityForResult();
        assertNotNull("no save screen", forResult);
        assertEquals(SaveTripActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The save screen loads its trip on the io scheduler and waits for it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Built from the recorded intent, so the save screen gets exactly the extras the live
        // screen put on it.
        ActivityController<SaveTripActivity> save = Robolectric.buildActivity(SaveTripActivity.class, forResult.intent).setup();
        settle();
        SaveTripActivity<?> saveActivity = save.get();
        EditText name = saveActivity.findViewById(R.id.editText);
        name.setText("Morning loop");
        EditText notes = saveActivity.findViewById(R.id.editNotesText);
        notes.setText("Easy pace along the river");
        saveActivity.findViewById(R.id.saveButton).performClick();
        settle();

        assertEquals(Activity.RESULT_OK, shadowOf(saveActivity).getResultCode());
        // The active trip's uuid is the key the saved trip is looked up by; blockingGet waits for
        // the lookup.
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(activeTrip.getUuid().toString()).blockingGet();
        assertEquals("Morning loop", saved.getNickname());
        assertEquals("Easy pace along the river", saved.getNotes());
        float[] leg = new float[1];
        // The expected distance is the geodesic length from fix 0 to the fix 330 m north, about
        // 330 m; the saved distance must be within 1 m of it.
        Location.distanceBetween(fix(0).getLatitude(), 13.0, fix(330).getLatitude(), 13.0, leg);
        assertEquals(leg[0], saved.getDistance(), 1.0);

        // The live screen hands the saved trip on and closes.
        shadowOf(live.get()).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(saveActivity).getResultIntent());
        // receiveResult gives the live screen the save screen's own result intent as if it had
        // returned; settling lets the live screen handle it before its result is read.
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(live.get()).getResultCode());
        Trip handedOn = shadowOf(live.get()).getResultIntent().getParcelableExtra("completedTripObject");
        assertEquals(activeTrip.getUuid(), handedOn.getUuid());
        // Destroying the service ends it so it does not stay started after the test.
        service.destroy();
    }

    /** Deleting the finished run on the save screen discards it: it is not stored. */
    @Test
    public void deletingTheFinishedRunDiscardsIt() {
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalleVelService.class), binder);
        LiveTripServiceContract.Api.ActivityStateManagement trip = binder.getActivityStateManagementApi();
        settle();
        ActiveTrip activeTrip = trip.getActiveTrip();
        // Four fixes at 0, 30, 60 and 90 m north, 10 s apart, give a short trip to delete.
        for (int i = 0; i < 4; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(i == 0 ? 0 : 10));
            shadowOf(locationManager).simulateLocation(fix(i * 30.0));
            settle();
        }
        trip.suspendActivity();
        settle();

        ActivityController<LiveTripActivity> live = Robolectric.buildActivity(LiveTripActivity.class,
                new Intent(app, LiveTripActivity.class)).setup();
        settle();
        live.get().tripStop(activeTrip);
        ShadowActivity.IntentForResult forResult = shadowOf(live.get()).getNextStartedActivityForResult();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        SaveTripActivity<?> saveActivity = Robolectric.buildActivity(SaveTripActivity.class, forResult.intent).setup().get();
        settle();
        // The delete menu item asks for confirmation; the positive button of the latest dialog
        // confirms it.
        shadowOf(saveActivity).clickMenuItem(R.id.menu_item_trip_summary_delete);
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // The save screen returns 2, a code apart from RESULT_OK (-1) and RESULT_CANCELED (0).
        assertEquals(2, shadowOf(saveActivity).getResultCode());
        // The service deletes the trip and stops.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // No trip row under its uuid (the lookup has nothing to emit).
        assertEquals("none", TripsModule.getTripsPersistor().getTripByUUID(activeTrip.getUuid().toString())
                .map(found -> "found").onErrorReturnItem("none").blockingGet());
        service.destroy();
    }

    /**
     * A stopwatch run finished on the live trip screen: the stopwatch save screen opens with the
     * trip; the distance and time typed there are saved with it and the live screen gets it back.
     */
    @Test
    public void finishedStopwatchRunIsSavedWithTheDistanceTyped() {
        // Set before the property holder is built, so the holder is made from preferences that
        // already name the stopwatch mode.
        RKPreferenceManager.getInstance(app).setTrackingMode(TrackingMode.STOPWATCH_TRACKING_MODE);
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalleVelService.class), binder);
        LiveTripServiceContract.Api.ActivityStateManagement trip = binder.getActivityStateManagementApi();
        settle();
        ActiveTrip activeTrip = trip.getActiveTrip();
        // Twenty minutes pass with no fixes, so the saved distance and time can only come from
        // what is typed on the save screen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(20));
        settle();
        trip.suspendActivity();
        settle();

        ActivityController<LiveTripActivity> live = Robolectric.buildActivity(LiveTripActivity.class,
                new Intent(app, LiveTripActivity.class)).setup();
        settle();
        live.get().tripStop(activeTrip);
        ShadowActivity.IntentForResult forResult = shadowOf(live.get()).getNextStartedActivityForResult();
        assertNotNull("no save screen", forResult);
        // A stopwatch trip opens StopwatchSaveActivity rather than SaveTripActivity.
        assertEquals(StopwatchSaveActivity.class.getName(), forResult.intent.getComponent().getClassName());

        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<StopwatchSaveActivity> save = Robolectric.buildActivity(StopwatchSaveActivity.class, forResult.intent).setup();
        settle();
        StopwatchSaveActivity saveActivity = save.get();
        ((EditText) saveActivity.findViewById(R.id.distance_editText)).setText("3");
        ((EditText) saveActivity.findViewById(R.id.duration_editText)).setText("20:00");
        // With metric units set, "3" is 3 km and "20:00" is 20 min, so the stored trip holds 3,000
        // m and 1,200 s, as asserted below.
        saveActivity.findViewById(R.id.manual_input_save).performClick();
        settle();

        assertEquals(Activity.RESULT_OK, shadowOf(saveActivity).getResultCode());
        Trip saved = TripsModule.getTripsPersistor().getTripByUUID(activeTrip.getUuid().toString()).blockingGet();
        assertEquals(3000.0, saved.getDistance(), 0.01);
        assertEquals(1200.0, saved.getElapsedTimeInSeconds(), 0.01);
        assertEquals(TrackingMode.STOPWATCH_TRACKING_MODE, saved.getTrackingMode());

        shadowOf(live.get()).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(saveActivity).getResultIntent());
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(live.get()).getResultCode());
        Trip handedOn = shadowOf(live.get()).getResultIntent().getParcelableExtra("completedTripObject");
        assertEquals(activeTrip.getUuid(), handedOn.getUuid());
        service.destroy();
    }

    /**
     * One round runs every io action due at the TestScheduler's current time, then everything
     * queued on the main looper; three rounds let work that one side queues for the other run too.
     * triggerActions does not move the scheduler's clock, so delayed io actions stay pending.
     */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a GPS fix the given number of metres north of 52°N 13°E, taking one degree of
     * latitude as 111,195 m, with 5 m accuracy and a speed of 3 m/s.
     */
    private static Location fix(double metersNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setSpeed(3);
        location.setTime(System.currentTimeMillis());
        // The elapsed-realtime stamp comes from SystemClock, which ShadowSystemClock.advanceBy
        // moves, so fixes made after each 10 s advance carry stamps 10 s apart.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
