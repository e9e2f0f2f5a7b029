package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.RKURLCreator;
import com.telvedex.id.activity.AsicsIdActivity;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import io.reactivex.Single;
import stubserver.StandInServer;

/**
 * The logged-out lander: its sign-up and log-in buttons open the ASICS ID page, whose redirect
 * code the screen exchanges with the stand-in server for the account; a new account goes on to
 * onboarding, an existing one to the main screen.
 */
@RunWith(AndroidHostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignupActivityTest {

    /**
     * The app's own application class, started as far as the lander needs: the sign-in saves the
     * account's settings through the application instance, and the screen uses the logging, core,
     * performance, UI and marketing modules (the whole start is the start's own test).
     */
    public static class LanderApp extends CalleVelApplication {
        @Override
        public void onCreate() {
            calleVelApplicationContext = this;
            // Crashlytics ends the process on an uncaught exception when it has no handler to
            // pass it on to (the Firebase sessions client fails on a background thread under
            // Robolectric).
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
            FirebaseApp.initializeApp(this);
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
            ModuleFactory.initializeLoggingModule(this, events -> Single.just(new Object()), LogUtil.getCrashLogger());
            ModuleFactory.initializeCoreModule(this, LogUtil.getCrashLogger());
            ModuleFactory.initializePerformanceModule();
            ModuleFactory.initializeUiModule(this);
            ModuleFactory.initializeMarketingModule(this);
        }
    }
    private StandInServer server;
    private RKPreferenceManager preferences;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        Application app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
        // The device is online.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        preferences.getSharedPreferences().edit().remove("PrefRkAuthToken").remove(RKPreferenceManager.USER_ID).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the button, and plays the ASICS ID page: the person signs in, the page redirects with a code. */
    private void signInThroughAsicsId(ActivityController<SignupActivity> controller, int button, String email, String name) {
        SignupActivity activity = controller.get();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AsicsIdActivity.class.getName(), page.getComponent().getClassName());
        Uri url = Uri.parse(urlExtra(page.getExtras()));
        assertEquals("S256", url.getQueryParameter("code_challenge_method"));
        String code = server.issueAsicsIdCode(url.getQueryParameter("code_challenge"), email, name);

        Uri redirect = Uri.parse(url.getQueryParameter("redirect_uri")).buildUpon().appendQueryParameter("code", code).build();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, redirect));
    }

    private static String urlExtra(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && ((String) value).startsWith("http")) {
                return (String) value;
            }
        }
        throw new AssertionError("no page url in " + extras.keySet());
    }

    /** The exchange runs on the IO dispatcher: waits until the screen has started the next one. */
    private static Intent awaitNextScreen(SignupActivity activity) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        throw new AssertionError("no screen started after the sign-in" + (dialog == null ? "" : "; shown: "
                + ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()));
    }

    @Test
    public void newAccountFromSignUpIsStoredAndGoesOnToOnboarding() throws Exception {
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();

        signInThroughAsicsId(controller, R.id.asicsIdSignUpButton, "new.runner@example.com", "New Runner");

        Intent next = awaitNextScreen(controller.get());
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        assertNotNull(preferences.getRKAccessToken());
        assertTrue(preferences.getUserId() > 0);
    }

    @Test
    public void existingAccountFromLogInGoesToTheMainScreen() throws Exception {
        ActivityController<SignupActivity> first = Robolectric.buildActivity(SignupActivity.class).setup();
        signInThroughAsicsId(first, R.id.asicsIdSignUpButton, "runner@example.com", "Runner");
        awaitNextScreen(first.get());
        long userId = preferences.getUserId();

        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();
        signInThroughAsicsId(controller, R.id.asicsIdLoginButton, "runner@example.com", "Runner");

        Intent next = awaitNextScreen(controller.get());
        assertEquals(CalleVelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(userId, preferences.getUserId());
    }

    @Test
    public void redirectWithACodeTheServerNeverIssuedShowsTheProblemAndStaysSignedOut() throws Exception {
        ActivityController<SignupActivity> controller = Robolectric.buildActivity(SignupActivity.class).setup();
        SignupActivity activity = controller.get();
        activity.findViewById(R.id.asicsIdSignUpButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri url = Uri.parse(urlExtra(shadowOf(activity).getNextStartedActivity().getExtras()));

        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(url.getQueryParameter("redirect_uri")).buildUpon().appendQueryParameter("code", "forged").build()));

        android.app.Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (latest instanceof androidx.appcompat.app.AlertDialog && latest.isShowing()) {
                dialog = latest;
            } else {
                Thread.sleep(50);
            }
        }
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.login_alertProblem),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(preferences.getRKAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
