package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixmevel.callevel.onboarding.LoginActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

/**
 * A user signed in as the app signs one in: the account is made on the stand-in server as another
 * device of the user made it (deviceApi/createAccount), then its e-mail and password are typed into
 * the app's own log-in screen, which stores the session and the account's settings, tells the app
 * (the login broadcast) and opens the main screen (not started here: it is behind the tamper check).
 */
public final class AppSignIn {

    private AppSignIn() {
    }

    /** Makes the account and signs it in through LoginActivity; returns the user's id. */
    public static long signIn(StandInServer server, String email, String name, String password) throws Exception {
        createAccount(server, email, name, password);
        logIn(email, password);
        return RKPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** The account as another device of the user made it; returns its id. */
    public static long createAccount(StandInServer server, String email, String name, String password) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort()
                + "/service/deviceApi/createAccount?deviceID=other-device&deviceApp=app&apiVer=1");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&fullname=" + URLEncoder.encode(name, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher id = Pattern.compile("\"userId\"\\s*:\\s*(\\d+)").matcher(body);
        assertTrue(body, id.find());
        return Long.parseLong(id.group(1));
    }

    /** Types the e-mail and password into the log-in screen and waits for the main screen. */
    public static void logIn(String email, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_address_input_field)).setText(email);
        ((EditText) activity.findViewById(R.id.password_input_field)).setText(password);
        activity.findViewById(R.id.credentials_login_button).performClick();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the log-in opened no screen", next);
        assertEquals(CalleVelActivity.class.getName(), next.getComponent().getClassName());
    }
}
