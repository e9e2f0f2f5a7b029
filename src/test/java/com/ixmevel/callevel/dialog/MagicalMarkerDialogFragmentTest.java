/*
 * Shows MagicalMarkerDialogFragment again and again and reads which fact from the
 * magical_marker_facts array it displays. The fact shown and the time it expires are kept in
 * RKPreferenceManager, so each new dialog continues from what the one before it stored. The test
 * moves the expiry time into the past to force the next fact. It also sets the last version
 * directly to check the wrap from the end of the list back to the start.
 */
package com.ixmevel.callevel.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.onboarding.SignupActivityTest;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Date;

/**
 * The magical marker moment: the first time it shows the first fact; it moves on to the next fact
 * only once the shown one has expired, and the sixth wraps round to the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignupActivityTest.LanderApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MagicalMarkerDialogFragmentTest {

    /**
     * Builds a new host activity and dialog on every call, so each call shows the dialog afresh
     * and any state it carries over must come from the preferences.
     */
    private String shownFact() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        MagicalMarkerDialogFragment dialog = MagicalMarkerDialogFragment.newInstance();
        dialog.show(fragmentManager, "magicalMarker");
        fragmentManager.executePendingTransactions();
        // The main looper is paused in these tests, so it must be idled before the dialog's view
        // is filled in.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = dialog.requireDialog().findViewById(com.ixmevel.callevel.R.id.magical_marker_insight_text);
        return text.getText().toString();
    }

    @Test
    public void theFactMovesOnOnlyAfterItExpires() {
        Application app = ApplicationProvider.getApplicationContext();
        String[] facts = app.getResources().getStringArray(com.ixmevel.callevel.R.array.magical_marker_facts);
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(app);

        assertEquals(facts[0], shownFact());
        // Still current: the same fact again.
        assertEquals(facts[0], shownFact());

        // An expiry one second in the past marks the current fact as spent, so the next dialog
        // moves from index 0 to index 1.
        preferences.setMagicMarkerExpireTime(new Date(System.currentTimeMillis() - 1000L));
        assertEquals(facts[1], shownFact());

        // Version 5 is the sixth fact (index 5). Once it expires, the next dialog wraps back to
        // index 0 and stores 0 as the last version.
        preferences.setMagicMarkerLastVersion(5);
        preferences.setMagicMarkerExpireTime(new Date(System.currentTimeMillis() - 1000L));
        assertEquals(facts[0], shownFact());
        assertEquals(0, preferences.getMagicMarkerLastVersion());
    }
}
