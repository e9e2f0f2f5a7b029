/*
 * Runs the start-trip request with a chosen cue voice and checks that the audio cue dialog appears
 * before any activity starts, and that completing the dialog makes the request emit true and start
 * LiveTripActivity. setUp sends RxJava io work to a TestScheduler, grants location permission,
 * turns on GPS, starts the trips app and stores the voice choice in two preference stores. The
 * test registers the location provider, feeds it a simulated fix and only then makes the start
 * request. Work moves between the io scheduler and the main looper, and settle() advances both of
 * them.
 */
package com.ixmevel.callevel.trips.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.dialog.AudioCuesDialogFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripsAppStart;
import com.ixmevel.callevel.trips.TripsTestApplication;
import com.ixmevel.callevel.trips.starttrip.StartTripLocationProvider;
import com.ixmevel.callevel.trips.starttrip.StartTripRequestOptions;
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A cue voice whose files were never downloaded (the download worker fetches them from the cue
 * host): the start checklist's audio cue item finds no files for the chosen set and asks before the
 * trip starts; continuing starts the live trip without them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TripsTestApplication.class)
public class StartTripAudioCueDownloadTest {

    /**
     * Io work runs only when settle() calls triggerActions on this scheduler; nothing scheduled on
     * it runs by itself.
     */
    private final TestScheduler io = new TestScheduler();
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Schedulers.io() consults this handler on each call, so every chain that fetches the io
        // scheduler after this line gets the test scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        app = ApplicationProvider.getApplicationContext();
        // Permissions, high-accuracy location mode and an enabled GPS provider let the location
        // provider register for updates and receive the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TripsAppStart.start(app);
        NotificationChannelManager.Companion.newInstance(app).createNotificationChannels();
        LiveTripStatusManager.Companion.getInstance().setStatus(Status.POST_TRACK);
        RKLocationManager.setLocationPermissionGranted(true);
        // The settings' voice choice, as the voice list stores it.
        RKPreferenceManager.getInstance(app).setAudioCueSet("drill_sergeant");
        // The voice is also written under the settings screen's preference key; commit() rather
        // than apply() so the write is finished before the test goes on.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.audioCueSetPreferenceKey), "drill_sergeant").commit();
    }

    @After
    public void tearDown() {
        // Resets the io handler so the TestScheduler does not carry over into other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void aVoiceNotOnTheDeviceIsAskedAboutBeforeTheTripStarts() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartTripLocationProvider locationProvider = StartTripFactory.locationProvider(false, home);
        // Registers and settles before simulating a fix, so the listener is in place when the fix
        // arrives.
        locationProvider.registerForLocationUpdates();
        settle();
        shadowOf(locationManager).simulateLocation(fix());
        settle();

        // The test observer subscribes at once; the empty callback ignores whatever override and
        // type it is given.
        TestObserver<Boolean> started = StartTripFactory.controller(home, null, locationProvider, (override, type) -> { })
                .handleStartTripRequest(StartTripRequestOptions.Companion.createDefaultStartTripRequestOptions("RUN"))
                .test();
        settle();

        AudioCuesDialogFragment asked = null;
        // Keeps the last AudioCuesDialogFragment among the shown fragments, or null if there is
        // none.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            if (shown instanceof AudioCuesDialogFragment) {
                asked = (AudioCuesDialogFragment) shown;
            }
        }
        assertNotNull(asked);
        // The dialog must carry the no-voice message under its "message" argument.
        assertEquals(app.getString(R.string.startScreen_noAudioVoiceMessage), asked.requireArguments().getString("message"));
        // No activity started yet: the trip waits on the dialog.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Completing the dialog lets the request go on; after settling, the observer holds exactly
        // the value true and the next started activity is the live trip.
        asked.postCompletionNotification();
        settle();
        started.assertValue(true);
        assertEquals(LiveTripActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Three rounds, each running pending io actions and then draining the main looper, so work
     * that hops from io to main and back again is finished; a longer chain of hops would need more
     * rounds.
     */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A GPS fix at 52° N, 13° E with 5 m accuracy, stamped with both the wall clock and the
     * elapsed-realtime clock at the moment of the call.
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
