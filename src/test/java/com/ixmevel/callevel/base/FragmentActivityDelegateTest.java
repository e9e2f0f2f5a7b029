/*
 * Checks a screen on the older fragment base whose app language changes while it is paused. It
 * must stay the same instance while paused and be recreated when it resumes.
 */
package com.ixmevel.callevel.base;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.FakeEliteLanderActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A screen on the older fragment base when the app's language changes. */
@RunWith(AndroidHostRunner.class)
public class FragmentActivityDelegateTest {

    @Test
    public void aLanguageChosenWhileTheScreenIsBehindAnotherRestartsItOnItsReturn() {
        ActivityController<FakeEliteLanderActivity> controller = Robolectric.buildActivity(FakeEliteLanderActivity.class).setup();
        FakeEliteLanderActivity shown = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user leaves the screen for the settings and picks another language there.
        controller.pause();
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(shown);
        // The locale is written straight into the shared preferences under the manager's key while
        // the screen is paused.
        preferences.getSharedPreferences().edit().putString(preferences.LOCALE_KEY, "de").apply();
        shadowOf(Looper.getMainLooper()).idle();
        // Still paused, the screen is the same instance, so the change has not been acted on yet.
        assertSame(shown, controller.get());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A new instance means that resuming recreated the screen.
        assertNotSame(shown, controller.get());
    }
}
