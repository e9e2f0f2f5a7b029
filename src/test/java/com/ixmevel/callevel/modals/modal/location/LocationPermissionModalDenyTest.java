package com.ixmevel.callevel.modals.modal.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.onboarding.SignupActivityTest;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.web.RKURLCreator;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import io.reactivex.Observable;
import stubserver.StandInServer;

/**
 * The location primer's other answer: Don't allow stores only that the question was answered (so
 * it is not asked again), and nothing is sent to the server. A class of its own, as the user
 * settings are one instance per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignupActivityTest.LanderApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationPermissionModalDenyTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Requests go to whatever port the server reports through getPort.
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        app = ApplicationProvider.getApplicationContext();
        // Anonymous access is allowed because no token exists yet; blockingFirst waits for the
        // created account.
        UserLoginResponse created = new RKWebClient(app).setAllowAnonymous(true).buildRequest()
                .createUserAccount(true, "Primed Runner", "primed.runner@example.com", "secret1").blockingFirst();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        preferences.setUserId(created.getUserId());
        preferences.setRKAccessToken(created.getAccessToken());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the activity so the test can check its fragments after the click.
     */
    private AppCompatActivity answer(int buttonId) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Observable.never means the manager receives no lifecycle events in this test.
        LocationPermissionModalManager manager = LocationPermissionModalManager.Companion.newInstance(
                app, fragmentManager, Observable.<Lifecycle.Event>never());
        // blockingAwait waits for the show to complete; in paused looper mode, the commit and
        // posted main-thread work run only at the next two calls.
        manager.show(new Bundle()).blockingAwait();
        fragmentManager.executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = null;
        // The loop keeps the last matching fragment; if none is found, dialog stays null and the
        // click below throws.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof LocationPermissionModalDialogFragment) {
                dialog = ((LocationPermissionModalDialogFragment) fragment).requireDialog();
            }
        }
        dialog.findViewById(buttonId).performClick();
        // Lets the main-thread work posted by the click run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null both when the server has no settings object and when the key is absent, since
     * Gson's JsonObject.get gives null for a missing member.
     */
    private JsonElement serverSetting(String name) {
        JsonObject settings = WebServiceFactory.INSTANCE.getRKWebService(app).getUserSettings().blockingGet().getUserSettings();
        return settings == null ? null : settings.get(name);
    }

    @Test
    public void dontAllowStoresOnlyTheAnswer() throws Exception {
        AppCompatActivity activity = answer(R.id.btnSecondary);

        UserSettings userSettings = UserSettingsFactory.getInstance(app);
        // The flag is written asynchronously, so this polls up to 1200 rounds of 50 ms, about 60
        // seconds. Each round drains the main looper so main-thread callbacks can run. The loop
        // stops as soon as the flag is set.
        for (int i = 0; i < 1200 && !userSettings.getBoolean("answered_location_events_challenges_modal", false); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails only if the polling time ran out before the flag appeared.
        assertTrue(userSettings.getBoolean("answered_location_events_challenges_modal", false));
        assertFalse(userSettings.getBoolean("acceptedLocationEventsChallenges", false));
        // Read only after the local flag is set, so the answer has been handled by then.
        assertNull(serverSetting("acceptedLocationEventsChallenges"));
        // Counts dialog fragments still added and not on their way out; zero means the click
        // closed the modal.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationPermissionModalDialogFragment && f.isAdded() && !f.isRemoving()).count());
    }
}
