package com.ixmevel.callevel.io.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

/**
 * The trip sync with the stand-in server: a trip saved on the device goes up with the push sync,
 * and a trip that the user's other device sent comes down with the pull sync into the local
 * database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivitySyncTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so the
        // crash logs go nowhere, and analytics events are kept on the device.
        ModuleFactory.initializeLoggingModule(app, events -> events.map(e -> (Object) e), new CrashLogger() {
            @Override public void setString(String key, String value) { }
            @Override public void setUserIdentifier(String identifier) { }
            @Override public void logException(Throwable t) { }
            @Override public void log(String message) { }
            @Override public void log(int priority, String tag, String message) { }
        });
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        ModuleFactory.initializeTripsModule(app);
    }

    @After
    public void tearDown() {
        RKURLCreator.switchServer(0);
        server.stop();
    }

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
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aSavedTripIsPushedAndAnotherDevicesTripIsPulled() throws Exception {
        String body = call("createAccount", "email=sync@example.com&password=secret&fullname=Sam", null);
        Matcher m = Pattern.compile("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        assertTrue(m.find());
        String token = m.group(1);
        RKPreferenceManager.getInstance(app).setRKAccessToken(token);

        HistoricalTrip trip = TripsModule.getTripsPersister().createNewHistoricalTrip(ActivityType.RUN, null, null, null);
        trip.setDistance(3000.0);
        trip.setElapsedTimeInSeconds(900.0);
        trip.setStartDate(1_700_000_000_000L);
        TripsModule.getTripsPersister().saveTrip(trip);

        assertEquals(CompletedStatus.COMPLETED, new ActivityPushSync().doInBackground(app));
        String stored = call("activities", "cardioActivities=" + URLEncoder.encode("[\"" + trip.getUuid() + "\"]", "UTF-8"), token);
        assertTrue(stored, stored.contains("\"tripUuid\":\"" + trip.getUuid() + "\""));
        assertTrue(stored, stored.contains("3000"));

        UUID other = UUID.randomUUID();
        call("pushActivitiesList", "addedOrModifiedActivities=" + URLEncoder.encode("[{\"tripUuid\":\"" + other
                + "\",\"activityType\":\"Cycling\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":{\"distance\":\"12500.0\",\"elapsedTimeMs\":1800000},\"startTimeMs\":1700100000000,\"hasPoints\":\"0\"}]", "UTF-8"), token);

        assertEquals(CompletedStatus.COMPLETED, new ActivityPullSync(new Date()).doInBackground(app));
        // The pull adds the new trip at once and saves its details from the server in the
        // background (a second later).
        Trip pulled = DatabaseManager.openDatabase(app).getTripByUuid(other);
        for (int i = 0; i < 100 && (pulled == null || pulled.getDistance() == 0.0); i++) {
            Thread.sleep(100);
            pulled = DatabaseManager.openDatabase(app).getTripByUuid(other);
        }
        assertNotNull(pulled);
        assertEquals(12500.0, pulled.getDistance(), 1e-6);
        assertEquals(ActivityType.BIKE, pulled.getActivityType());
    }
}
