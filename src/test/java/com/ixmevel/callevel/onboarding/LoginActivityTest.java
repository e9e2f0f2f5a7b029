/*
 * Drives the e-mail log-in screen against a StandInServer on a free local port. setUp starts the
 * server, points RKURLCreator at it and registers one account. Each test then types credentials
 * through logIn and reads the outcome from the paused main looper, the shared RKPreferenceManager
 * instance and the dialog shadows. The success and wrong-password cases poll for up to 600 rounds
 * of idle plus 50 ms (about 30 seconds), giving the server's answer time to come back while
 * main-thread callbacks are drained. The empty-field cases check at once, since no request is
 * sent.
 */
package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/**
 * Log in with e-mail (the screen the history screens open when the session is refused): the typed
 * address and password go to the stand-in server's login; a known account is stored and the main
 * screen opens, a wrong password gets the error dialog, and empty fields never reach the server.
 */
@RunWith(AndroidHostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {
    private StandInServer server;
    private RKPreferenceManager preferences;
    /**
     * Id that AppSignIn.createAccount returned for the known account; the success test expects the
     * stored user id to equal it.
     */
    private long knownUserId;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and switchServer must run after start so the
        // app's URLs use the port actually bound.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        Application app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
        // The account the server knows, made on another device of the user.
        knownUserId = AppSignIn.createAccount(server, "known.runner@example.com", "Known Runner", "secret1");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next setUp starts a fresh server and account.
        server.stop();
    }

    /**
     * Builds and resumes the screen, fills both fields, taps log in and drains the main looper
     * once, because under the paused looper posted work runs only on idle(). It returns without
     * waiting for any server reply, so callers that expect one poll for it themselves.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_address_input_field)).setText(email);
        ((EditText) activity.findViewById(R.id.password_input_field)).setText(password);
        activity.findViewById(R.id.credentials_login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void knownAccountIsStoredAndTheMainScreenOpens() throws Exception {
        LoginActivity activity = logIn("known.runner@example.com", "secret1");

        Intent next = null;
        // Up to 600 rounds of 50 ms, about 30 seconds; idling before each check lets the
        // response's main-thread callback start the next screen, and the loop stops at the first
        // recorded start.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no screen started", next);
        assertEquals(CalleVelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(knownUserId, preferences.getUserId());
        assertNotNull(preferences.getRKAccessToken());
        assertEquals(SignupMethod.EMAIL, preferences.getSignupMethod());
        // The screen finishes itself after starting the main screen, so Back cannot return to the
        // log-in.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndLeavesTheUserLoggedOut() throws Exception {
        LoginActivity activity = logIn("known.runner@example.com", "wrong-password");

        // The log-in's progress dialog shows first; the error follows it once the server answers.
        Dialog dialog = null;
        // The loop waits while there is no dialog or the latest one is still the progress dialog,
        // so it stops on the first dialog of any other kind.
        for (int i = 0; i < 600 && (dialog == null || dialog instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || dialog instanceof ProgressDialog) {
                Thread.sleep(50);
            }
        }
        assertNotNull("no error shown", dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        // The error dialog's standard message view must hold the error_on_request_body text.
        assertEquals(activity.getString(R.string.error_on_request_body), message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The login screen logs the previous session out when it opens.
        assertTrue(preferences.isLoggedOut());
    }

    @Test
    public void emptyPasswordShowsTheMissingFieldsAlert() {
        // logIn's single idle is enough here because the empty field is caught before any request
        // is made.
        LoginActivity activity = logIn("known.runner@example.com", "");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_box).getVisibility());
        assertEquals(activity.getString(R.string.no_user_name_or_password),
                ((TextView) activity.findViewById(R.id.alert_box_header)).getText().toString());
        // No dialog at all, not even the progress one, shows the request never started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editingTheEmailHidesTheAlert() {
        LoginActivity activity = logIn("known.runner@example.com", "");

        ((EditText) activity.findViewById(R.id.email_address_input_field)).setText("known.runner@example.com");

        assertEquals(View.GONE, activity.findViewById(R.id.alert_box).getVisibility());
    }
}
