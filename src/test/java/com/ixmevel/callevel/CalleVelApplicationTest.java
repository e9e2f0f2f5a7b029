package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.util.CalleVelDefaultExceptionHandler;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StandInServer;

/**
 * The start: Robolectric creates the Application that the manifest names and runs its onCreate;
 * onCreate is run once more for a signed-in user whose id is not stored yet, against the stand-in
 * server, with the io scheduler made synchronous so that the user-id fetch and the launch tasks
 * finish before the checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CalleVelApplicationTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        // The manifest's androidx.startup provider initializes WorkManager on a device; Robolectric
        // runs no providers, so the test does what that provider does.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        server = StandInServer.start(0);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
    }

    /** A form POST to the stand-in server, as another device of the user would send it. */
    private String post(String op, String token, String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort()
                + "/service/deviceApi/" + op + "?deviceID=test&deviceApp=app&apiVer=1");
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

    /** Signs a new user up on the stand-in server; returns the user's id and token. */
    private String[] createAccount(String email) throws Exception {
        String body = post("createAccount", null, "email=" + email + "&password=secret&fullname=Runner");
        Matcher id = Pattern.compile("\"userId\"\\s*:\\s*(\\d+)").matcher(body);
        Matcher token = Pattern.compile("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        assertTrue(body, id.find() && token.find());
        return new String[]{id.group(1), token.group(1)};
    }

    @Test
    public void onCreateSetsUpTheAppAndStoresTheSignedInUsersId() throws Exception {
        CalleVelApplication app = (CalleVelApplication) RuntimeEnvironment.getApplication();
        String[] account = createAccount("runner@example.com");
        // The user chose kilometres on another device: the settings launch task pulls that in.
        post("setUserSettings", account[1], "userSettings=" + URLEncoder.encode("{\"units\":\"km\"}", "UTF-8"));
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", account[1]);
        RKPreferenceManager.getInstance(app).setUserId(-1);
        RKURLCreator.switchServer(server.getPort());

        app.onCreate();

        assertEquals(Long.parseLong(account[0]), RKPreferenceManager.getInstance(app).getUserId());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CalleVelDefaultExceptionHandler);
        assertFalse(app.getSystemService(NotificationManager.class).getNotificationChannels().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));
        // Signed in, so the launch tasks that need a user ran too: the server's settings are stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("units", false));
    }
}
