package com.ixmevel.callevel.navigation.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.AppSignIn;
import com.ixmevel.callevel.onboarding.SignupActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StandInServer;

/**
 * What the main screen asks on resume, from the app's start: a user without an account is sent to
 * sign-up and the main screen finishes; once signed in through the log-in, the main screen stays.
 */
@RunWith(AndroidHostRunner.class)
public class AppStartRedirectTest {

    /**
     * A new handler and a new config on each call; only the stored sign-in state changes between
     * the two calls.
     */
    private static AppStartRedirectResult redirect(Activity activity) {
        return RKActivityRedirectHandler.newInstance().handleRedirect(new AppStartRedirectConfig(activity, false, false,
                RKPreferenceManager.getInstance(ApplicationProvider.getApplicationContext()), new Intent(), Status.PRE_TRACK));
    }

    @Test
    public void aUserWithoutAnAccountGoesToSignupAndASignedInOneStays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        AppStartRedirectResult result = redirect(activity);
        assertTrue(result instanceof AppStartRedirectResult.RedirectToActivityAndFinish);
        // Building the wrapped intent shows which screen the redirect targets.
        Intent next = ((AppStartRedirectResult.RedirectToActivityAndFinish) result).getIntentWrapper().buildIntent(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());

        // The server starts only after the first check, so the signed-out case runs without one.
        StandInServer server = StandInServer.start(0);
        try {
            RKURLCreator.switchServer(server.getPort());
            AppSignIn.signIn(server, "redirected.runner@example.com", "Redirected Runner", "secret1");

            // The no-redirect result is a singleton, so assertSame checks identity.
            assertSame(AppStartRedirectResult.RedirectNotRequired.INSTANCE, redirect(activity));
        } finally {
            // In finally, so the server stops even when the assertion fails.
            server.stop();
        }
    }
}
