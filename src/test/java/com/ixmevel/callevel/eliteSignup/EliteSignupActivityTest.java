/*
 * Opens EliteSignupActivity with an upgrade-banner intent in an environment with no Google Play
 * store, so loading prices fails. The test checks that the screen shows its dialog saying Google
 * Play could not be reached. It then presses the yearly button anyway and checks that the
 * preferences record neither a paid account nor a pending purchase. RxJava's io scheduler is
 * replaced for the test and restored afterwards, so background work finishes before the assertions
 * run.
 */
package com.ixmevel.callevel.eliteSignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The paywall as the upgrade banner opens it: the prices come from Google Play Billing, which has
 * no store here, so the screen tells the user it could not reach Google Play, the buy buttons stay
 * off, and the user stays unpaid.
 */
@RunWith(AndroidHostRunner.class)
public class EliteSignupActivityTest {

    @Before
    public void setUp() {
        // Work scheduled on io runs on the calling thread, so the failed billing call has finished
        // by the time the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so other test classes do not inherit the trampoline.
        RxJavaPlugins.reset();
    }

    @Test
    public void withNoStoreThePaywallSaysGooglePlayIsUnreachableAndTheUserStaysUnpaid() {
        Application app = ApplicationProvider.getApplicationContext();
        // The intent is built by the activity's own factory, with UPGRADE_BANNER as the purchase
        // channel.
        EliteSignupActivity activity = Robolectric.buildActivity(EliteSignupActivity.class,
                EliteSignupActivity.create(app, PurchaseChannel.UPGRADE_BANNER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog shown is expected to be the error about the Google Play connection.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(com.ixmevel.callevel.R.string.rkGoSignup_dialog_bad_google_play_connection_try_purchase_again_msg),
                message.getText().toString());

        Fragment paywall = activity.getSupportFragmentManager().findFragmentById(com.ixmevel.callevel.R.id.fragmentContainer);
        ((EliteSignupFragment) paywall).onYearlyClicked();
        shadowOf(Looper.getMainLooper()).idle();

        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);
        assertFalse(preferences.hasElite());
        // No purchase is marked as pending either, so no result is waited for.
        assertFalse(preferences.isElitePurchasePending());
    }
}
