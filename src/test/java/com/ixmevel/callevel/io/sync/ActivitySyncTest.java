/*
 * Exercises trip sync in both directions against a local HTTP server that each test starts fresh.
 * First, a trip posted straight to the server under a new account must appear in the local
 * database after signing in. Second, a trip saved locally must reach the server after a push sync.
 * setUp hands the server's port to RKURLCreator, and tearDown calls switchServer(0) and stops the
 * server. call seeds and reads server data over raw HTTP, apart from the app's own requests.
 * runSync starts an app sync task and waits for its completion broadcast.
 */
package com.ixmevel.callevel.io.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

/**
 * The trip sync with the stand-in server: a trip that the user's other device sent comes down into
 * the local database with the sync that follows the sign-in, and a trip saved on the device goes up
 * with the push sync.
 */
@RunWith(AndroidHostRunner.class)
public class ActivitySyncTest {
    /**
     * Started with start(0) in setUp, so the tests read its port from getPort instead of fixing
     * one.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        server = StandInServer.start(0);
        // The sync steps in the test depend on the app's requests going to this port.
        RKURLCreator.switchServer(server.getPort());
    }

    @After
    public void tearDown() {
        // Runs before stop, so RKURLCreator no longer names this server's port once the server is
        // gone.
        RKURLCreator.switchServer(0);
        server.stop();
    }

    /**
     * POSTs a URL-encoded form to one device API operation and returns the whole response body.
     * The query names a fixed device, app and API version. The bearer header is added only when a
     * token is given, because createAccount is called with null.
     */
    private String call(String op, String form, String token) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/service/deviceApi/" + op + "?deviceID=test&deviceApp=app&apiVer=1");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the entire stream as one token; an empty body
        // would make next throw NoSuchElementException.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Starts the sync as the app does (through LongRunningIOService, which the screens shown start) and
     * waits for its completed broadcast while the device's time goes on.
     */
    private String runSync(BaseLongRunningIOTask<?> sync) throws InterruptedException {
        // A one-element array lets the anonymous receiver hand the status back; it stays null
        // until a matching broadcast arrives.
        String[] status = new String[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Matching on the task UUID extra ignores broadcasts with the same action from
                // other tasks.
                if (sync.getTaskUuid().toString().equals(intent.getStringExtra(BaseLongRunningIOTask.INTENT_KEY_TASK_UUID))) {
                    status[0] = intent.getStringExtra(BaseLongRunningIOTask.INTENT_KEY_COMPLETED_STATUS);
                }
            }
        };
        // Registered before start, so a sync that finishes quickly cannot broadcast before anyone
        // is listening.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(sync.getCompletedAction()));
        sync.start(app);
        // Up to 300 rounds of 50 ms each, which advances the looper clock and also sleeps the
        // thread: about 15 s of each. On timeout the method returns null, which fails the caller's
        // assertEquals.
        for (int i = 0; i < 300 && status[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Unregistered whether or not a status arrived, so the receiver does not outlive this
        // sync.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        return status[0];
    }

    @Test
    public void anotherDevicesTripIsPulledAtSignInAndASavedTripIsPushed() throws Exception {
        // No token exists yet; the access token is taken from the JSON response by regex.
        String body = call("createAccount", "email=sync@example.com&password=secret&fullname=Sam", null);
        Matcher m = Pattern.compile("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        assertTrue(m.find());
        String token = m.group(1);
        UUID other = UUID.randomUUID();
        // Seeds one Cycling activity with distance 12500.0 and no points, under a random UUID that
        // is looked up later.
        call("pushActivitiesList", "addedOrModifiedActivities=" + URLEncoder.encode("[{\"tripUuid\":\"" + other
                + "\",\"activityType\":\"Cycling\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":{\"distance\":\"12500.0\",\"elapsedTimeMs\":1800000},\"startTimeMs\":1700100000000,\"hasPoints\":\"0\"}]", "UTF-8"), token);

        // Uses the same email and password given to createAccount.
        AppSignIn.logIn("sync@example.com", "secret");

        // The sync that follows the sign-in adds the other device's trip, then saves its details from
        // the server in the background.
        Trip pulled = null;
        // A non-null row is not enough: a row whose distance is still 0.0 counts as not yet filled
        // in. The loop stops once the distance is set or after 300 rounds of 50 ms.
        for (int i = 0; i < 300 && (pulled == null || pulled.getDistance() == 0.0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Queried again each round to see what the background sync has written so far.
            pulled = DatabaseManager.openDatabase(app).getTripByUuid(other);
        }
        assertNotNull(pulled);
        assertEquals(12500.0, pulled.getDistance(), 1e-6);
        // The server's Cycling type is expected to come back as the app's BIKE.
        assertEquals(ActivityType.BIKE, pulled.getActivityType());

        // A run with distance 3000.0 and 900 s, saved only on the device, which the push sync has
        // to send.
        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(3000.0);
        trip.setElapsedTimeInSeconds(900.0);
        trip.setStartDate(1_700_000_000_000L);
        TripsModule.getTripsPersister().saveTrip(trip);

        // Compared by name because the broadcast carries the status as a string; a timeout yields
        // null and fails here.
        assertEquals(CompletedStatus.COMPLETED.name(), runSync(new ActivityPushSync()));
        // Reads the trip back from the server by its UUID to confirm the push stored it.
        String stored = call("activities", "cardioActivities=" + URLEncoder.encode("[\"" + trip.getUuid() + "\"]", "UTF-8"), token);
        assertTrue(stored, stored.contains("\"tripUuid\":\"" + trip.getUuid() + "\""));
        // Only checks that the body contains 3000, so the exact number format is not pinned.
        assertTrue(stored, stored.contains("3000"));
    }
}
