/*
 * Starts OnboardingActivity with the virtual-race welcome flag preset in RKPreferenceManager, then
 * checks which fragment its navigation host shows before and after a tap on Continue. shownScreen
 * drains the main looper and asks the NavHostFragment's child fragment manager for its primary
 * navigation fragment, which is the current destination. tapContinue clicks the continue button
 * inside that fragment's view and drains again, so the navigation or the activity start has been
 * applied before the assertions. With the flag set the tap starts CalleVelActivity and finishes
 * the screen; with it clear the tap moves to VirtualRaceNameConfirmationFragment.
 */
package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.onboarding.virtualraces.VirtualRaceNameConfirmationFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The onboarding screens after sign-up, started as the lander starts them: the welcome screen's
 * Continue leads on to the race intro, or, once that was seen, out of onboarding to the main screen.
 */
@RunWith(AndroidHostRunner.class)
public class OnboardingActivityTest {
    private RKPreferenceManager preferences;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
    }

    private static Fragment shownScreen(OnboardingActivity activity) {
        // Navigation transactions posted by setup or a click are only committed once the main
        // looper runs, so the host is read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.onboardingNavHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void tapContinue(OnboardingActivity activity) {
        // requireView throws if the current destination has no view yet, failing the test there
        // instead of with a null pointer.
        shownScreen(activity).requireView().findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void continueAfterTheRaceIntroWasSeenEndsOnboardingAtTheMainScreen() {
        // Preset before the activity is built, so the Continue tap reads the value set here.
        preferences.setHasSeenVirtualRaceWelcome(true);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertSame(OnboardingWelcomeFragment.class, shownScreen(activity).getClass());

        tapContinue(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalleVelActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueBeforeTheRaceIntroWasSeenShowsIt() {
        preferences.setHasSeenVirtualRaceWelcome(false);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();

        tapContinue(activity);

        assertSame(VirtualRaceNameConfirmationFragment.class, shownScreen(activity).getClass());
    }
}
