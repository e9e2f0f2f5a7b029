/*
 * Drives RKActivityRedirectHandler directly with an AppStartRedirectConfig and checks the
 * AppStartRedirectResult it returns. Each config is built from a bare Robolectric activity, the
 * RKPreferenceManager singleton, an intent and a trip Status. The redirect helper fixes the
 * config's third argument to false, so those tests vary only the intent, the status and the
 * live-trip flag. The locale test builds its own config so it can pass true in that position.
 */
package com.ixmevel.callevel.navigation.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.intent.NavIntentWrapper;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.trips.LiveTripActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the main screen does on resume besides the sign-up redirect (AppStartRedirectTest): a trip notification, a locale restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RKActivityRedirectHandlerTest {
    private Activity activity;
    private RKPreferenceManager preferences;

    @Before
    public void setUp() {
        // A plain Activity that has only gone through create() serves as the config's activity.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        preferences = RKPreferenceManager.getInstance(ApplicationProvider.getApplicationContext());
    }

    private AppStartRedirectResult redirect(Intent intent, Status status, boolean startLiveTrip) {
        return RKActivityRedirectHandler.newInstance().handleRedirect(
                new AppStartRedirectConfig(activity, startLiveTrip, false, preferences, intent, status));
    }

    @Test
    public void tripNotificationActionDuringATripOpensTheLiveTripScreenWithItsAction() {
        // The token is stored before the call so the handler sees a signed-in user. The locale
        // test removes it to show that its outcome does not depend on one.
        preferences.setRKAccessToken("token-1");
        Intent intent = new Intent("callevel.intent.action.showActivity").putExtra("tripId", 7L);

        AppStartRedirectResult result = redirect(intent, Status.TRACKING, false);

        // The cast throws ClassCastException for any other result kind, so the cast itself checks
        // that the handler chose RedirectToActivity.
        NavIntentWrapper wrapper = (NavIntentWrapper) ((AppStartRedirectResult.RedirectToActivity) result).getIntentWrapper();
        assertSame(LiveTripActivity.class, wrapper.getActivityClass());
        assertEquals("callevel.intent.action.showActivity", wrapper.getAction());
        assertEquals(7L, wrapper.getBundle().getLong("tripId"));
    }

    @Test
    public void localeRestartDoesNotProceedEvenWithoutAnAccount() {
        // commit writes the removal synchronously, so the handler reads no token when it runs.
        preferences.getSharedPreferences().edit().remove("PrefRkAuthToken").commit();
        AppStartRedirectResult result = RKActivityRedirectHandler.newInstance().handleRedirect(
                new AppStartRedirectConfig(activity, false, true, preferences, new Intent(), Status.PRE_TRACK));

        assertSame(AppStartRedirectResult.DoNotProceed.INSTANCE, result);
    }
}
