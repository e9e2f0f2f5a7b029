/*
 * Drives the log-in screen's Facebook button under a paused main looper, then pumps that looper
 * until a dialog appears. It then checks the dialog's message, the stored Facebook token, the
 * FacebookClient session, the stored user id and whether the screen is closing. The user id is
 * read first, so that the last check compares it against a value taken before the tap.
 */
package com.ixmevel.callevel.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.onboarding.LoginActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Facebook connect on the log-in screen: the Facebook button opens a Facebook session through
 * FacebookClient; the session stand-in refuses it (no Facebook app here), so the screen offers to
 * try again and the user stays logged out with no Facebook token kept.
 */
@RunWith(AndroidHostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FacebookLoginRefusedTest {

    @Test
    public void aRefusedFacebookSessionOffersToTryAgainAndKeepsTheUserLoggedOut() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        long userBefore = preferences.getUserId();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.facebook_login_button).performClick();

        Dialog dialog = null;
        // The wait is capped at 60,000 ms. In paused mode, posted main-thread work runs only when
        // idle() is called, and the sleep gives work running elsewhere time to post back.
        long deadline = System.currentTimeMillis() + 60_000;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // getLatestDialog stays null until some dialog has been shown, which is what keeps the
            // loop going.
            dialog = ShadowDialog.getLatestDialog();
            if (dialog == null) {
                Thread.sleep(50);
            }
        }
        // If the deadline passes first, dialog is still null and this fails with "no error shown".
        assertNotNull("no error shown", dialog);
        // android.R.id.message is the message view of the platform's alert dialog layout, and its
        // text must match the resource exactly.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.facebook_auth_error_message), message.getText().toString());
        assertTrue(TextUtils.isEmpty(preferences.getFacebookAccessToken()));
        assertFalse(FacebookClient.getInstance(app).isSessionValid());
        assertEquals(userBefore, preferences.getUserId());
        // A screen that is not finishing is still open, so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
