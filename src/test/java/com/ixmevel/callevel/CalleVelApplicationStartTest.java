package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.util.CalleVelDefaultExceptionHandler;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

/**
 * The start as the host makes it (the manifest's CalleVelApplication): onCreate set up the exception
 * handler, the notification channels and the receivers; once the user signs in through the log-in, the
 * launch tasks that need a user run: the weight the user's other device sent comes into the app.
 */
@RunWith(AndroidHostRunner.class)
public class CalleVelApplicationStartTest {

    /** A form POST to the stand-in server, as the user's other device sends it. */
    private static String post(StandInServer server, String op, String token, String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/service/deviceApi/" + op + "?deviceID=other-device&deviceApp=app&apiVer=1");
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
    public void theStartSetsUpTheAppAndASignInRunsTheLaunchTasksThatNeedAUser() throws Exception {
        CalleVelApplication app = (CalleVelApplication) RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CalleVelDefaultExceptionHandler);
        assertFalse(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));

        StandInServer server = StandInServer.start(0);
        try {
            RKURLCreator.switchServer(server.getPort());
            Matcher token = Pattern.compile("\"accessToken\"\\s*:\\s*\"([^\"]+)\"")
                    .matcher(post(server, "createAccount", null, "email=starter@example.com&password=secret1&fullname=Starter"));
            assertTrue(token.find());
            post(server, "setWeight", token.group(1), "dateStr=1700000000000&weight=71.5");

            AppSignIn.logIn("starter@example.com", "secret1");

            List<WeightMeasurement> weights = Collections.emptyList();
            // The launch tasks after the log-in run together on io threads: a minute for the weight sync among them.
            long deadline = System.currentTimeMillis() + 60_000;
            while (weights.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                weights = TripsModule.getWeightPersistor().getWeightHistory().blockingGet();
            }
            assertEquals(1, weights.size());
            assertEquals(71.5, weights.get(0).getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS), 1e-9);
        } finally {
            server.stop();
        }
    }
}
