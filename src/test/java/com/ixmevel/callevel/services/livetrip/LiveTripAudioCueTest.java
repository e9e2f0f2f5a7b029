/*
 * Starts CalleVelService directly with a TripPropertyHolder built from preferences set for
 * distance-only cues every 0.1 km. It then binds to the service to reach its state API. Fixes fed
 * due north move the trip past 100 m. The shadow media player's info provider records every
 * DataSource that playback loads, and names() maps each back to the name of its raw resource. The
 * test can then check that "distance" plays only after 100 m and that the cue ends with
 * "kilometers". As in the live trip test, io work runs only when settle triggers it.
 */
package com.ixmevel.callevel.services.livetrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StandInServer;

/**
 * Audio cues during a live run through CalleVelService: with the distance cue on every 0.1 km (the
 * settings' distance trigger), the run passes 0.1 km and the audio cue player plays the distance
 * cue built from the trip's distance (the bundled English cue files, through the media player).
 */
@RunWith(AndroidHostRunner.class)
public class LiveTripAudioCueTest {

    private final TestScheduler io = new TestScheduler();
    /**
     * Synchronized because the media info provider may add sources off the test thread; names()
     * copies from this list under its lock.
     */
    private final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
    private StandInServer server;
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        AppSignIn.signIn(server, "cue.runner@example.com", "Cue Runner", "secret1");
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // Every data source the shadow media player loads is recorded, and each is given a 500 ms
        // length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setActivityType(ActivityType.RUN.getName());
        // Metric units make the spoken unit kilometers, which the assertion and waitForPlayback
        // look for.
        preferences.setMetricUnits(true);
        // The distance cue alone, every 0.1 km; no time trigger, no countdown.
        preferences.setAudioCueEnabled(true);
        // The trigger values are strings: "0.1" km for distance and "0" for time. commit() writes
        // synchronously, so they are in place before the service reads them.
        preferences.getSharedPreferences().edit()
                .putBoolean(app.getString(R.string.audioCueTimeEnabledKey), false)
                .putBoolean(app.getString(R.string.audioCueDistanceEnabledKey), true)
                .putBoolean(app.getString(R.string.audioCueAveragePaceEnabledKey), false)
                .putString(app.getString(R.string.distanceTriggerTypeKey), "0.1")
                .putString(app.getString(R.string.timeTriggerTypeKey), "0")
                .commit();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    @Test
    public void distanceTriggerPlaysTheDistanceCueBuiltFromTheRun() throws Exception {
        // The holder is built from the preferences set above and passed in the start intent under
        // the key the service reads.
        TripPropertyHolder properties = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(app)).build();
        Intent start = new Intent(app, CalleVelService.class).putExtra("trip_property_holder", properties);
        // create() then startCommand with flags 0 and start id 1; onBind with the same intent
        // returns the binder the test casts.
        ServiceController<CalleVelService> service = Robolectric.buildService(CalleVelService.class, start)
                .create().startCommand(0, 1);
        LiveTripServiceBinder binder = (LiveTripServiceBinder) service.get().onBind(start);
        LiveTripServiceContract.Api.ActivityStateManagement trip = binder.getActivityStateManagementApi();
        settle();
        assertEquals(Status.TRACKING, trip.getStatus());
        // Cue files played at start are not counted; every later check looks only at entries after
        // this index.
        int beforeRun = played.size();

        // Due north, 40 m every 10 s: 80 m after the third fix, 120 m after the fourth.
        for (int i = 0; i < 3; i++) {
            // Fixes at 0, 40 and 80 m, 10 s apart; at 80 m the 100 m trigger is not yet reached.
            feed(i * 40.0, i == 0 ? 0 : 10);
        }
        List<String> atEighty = names(played.subList(beforeRun, played.size()));
        assertTrue("no cue before 0.1 km: " + atEighty, !atEighty.contains("distance"));
        // The fourth fix, at 120 m, takes the trip past 100 m and should fire the distance cue.
        feed(120.0, 10);
        // The cue plays as a series of files, so the test waits until the last one, "kilometers",
        // has been loaded.
        waitForPlayback(beforeRun);

        List<String> cue = names(played.subList(beforeRun, played.size()));
        int at = cue.indexOf("distance");
        assertTrue("cue files played: " + cue, at >= 0);
        // "distance", the number words of the trip's 0.12 km, then the plural unit.
        assertEquals("cue files played: " + cue, "kilometers", cue.get(cue.size() - 1));
        // More than two entries from "distance" to the end: at least one number word besides the
        // unit.
        assertTrue("cue files played: " + cue, cue.size() - at > 2);
        // Destroying the service ends the run, so tracking does not go on after the test.
        service.destroy();
    }

    /**
     * Up to 50 rounds of settle plus a 50 ms sleep, about 2.5 s. A timeout here does not fail the
     * test; the assertions that follow report what was played.
     */
    private void waitForPlayback(int from) throws InterruptedException {
        for (int i = 0; i < 50 && !names(played.subList(from, played.size())).contains("kilometers"); i++) {
            settle();
            Thread.sleep(50);
        }
    }

    /** The names of the bundled cue files the played data sources point at. */
    private List<String> names(List<DataSource> sources) {
        // Resolves every R.raw field to an android.resource URI and then to a DataSource, so
        // played sources can be matched by equality. Unmatched sources come out as "?".
        Map<DataSource, String> byDataSource = new HashMap<>();
        for (Field field : R.raw.class.getFields()) {
            Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(app.getPackageName()).appendPath("raw").appendPath(field.getName()).build();
            byDataSource.put(DataSource.toDataSource(app, uri), field.getName());
        }
        List<String> names = new ArrayList<>();
        // The caller passes a subList view backed by played, so it is copied under the lock; a
        // concurrent add during iteration would otherwise break it.
        synchronized (played) {
            for (DataSource source : new ArrayList<>(sources)) {
                names.add(byDataSource.getOrDefault(source, "?"));
            }
        }
        return names;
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

    /**
     * Same fix as in the live trip test, but the 4 m/s speed matches 40 m per 10 s.
     */
    private static Location fix(double metersNorth) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.0 + metersNorth / 111_195.0);
        location.setLongitude(13.0);
        location.setAccuracy(5);
        location.setSpeed(4);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
