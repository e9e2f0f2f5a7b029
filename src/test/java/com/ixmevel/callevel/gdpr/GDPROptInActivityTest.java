/*
 * Steps through the GDPR opt-in questions by clicking a yes or no button in whichever question
 * fragment fills the container. After each answer it checks the next fragment's tag, and after the
 * last it checks that the activity finishes and the seen flag is recorded. setUp clears that flag
 * so each test starts unseen. shownQuestion idles the main looper before looking up the fragment,
 * and answer idles again after its click, so a transaction one answer commits has run before the
 * next lookup.
 */
package com.ixmevel.callevel.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The GDPR opt-in questions as the start screen opens them: each answer leads to the question the
 * rules name, and the last one ends the opt-in and marks it seen.
 */
@RunWith(AndroidHostRunner.class)
public class GDPROptInActivityTest {
    private RKPreferenceManager preferences;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
        // Starting with the flag false means the final assertion proves the flow itself set it.
        preferences.setHasSeenGDPROptIn(false);
    }

    private static Fragment shownQuestion(GDPROptInActivity activity) {
        // Fragment transactions run on the main looper. Without this idle the lookup could still
        // return the previous question.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.gdpr_opt_in_fragment_container);
    }

    private static void answer(GDPROptInActivity activity, int button) {
        // requireView throws when the fragment has no view yet, so clicking into a question that
        // is not shown fails at once.
        shownQuestion(activity).requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yesToPromotionalEmailsAsksAboutHealthThenLocationEmailsThenEnds() {
        GDPROptInActivity activity = Robolectric.buildActivity(GDPROptInActivity.class,
                GDPROptInActivity.getStartIntent(ApplicationProvider.getApplicationContext(), GDPROptInQuestion.PROMOTIONAL_EMAILS)).setup().get();

        answer(activity, R.id.gdprOptInYesButton);
        // A question fragment's tag is "frag_" followed by its question's value.
        assertEquals("frag_" + GDPROptInQuestion.HEALTH_EMAILS.getValue(), shownQuestion(activity).getTag());
        answer(activity, R.id.gdprOptInNoButton);
        assertEquals("frag_" + GDPROptInQuestion.LOCATION_EMAILS.getValue(), shownQuestion(activity).getTag());
        answer(activity, R.id.gdprOptInYesButton);

        assertTrue(activity.isFinishing());
        assertTrue(preferences.getHasSeenGDPROptIn());
    }

    @Test
    public void noToPromotionalEmailsEndsTheOptInAtOnce() {
        GDPROptInActivity activity = Robolectric.buildActivity(GDPROptInActivity.class,
                GDPROptInActivity.getStartIntent(ApplicationProvider.getApplicationContext(), GDPROptInQuestion.PROMOTIONAL_EMAILS)).setup().get();

        answer(activity, R.id.gdprOptInNoButton);

        assertTrue(activity.isFinishing());
        assertTrue(preferences.getHasSeenGDPROptIn());
        // An empty back stack shows that no further question was pushed after the first answer.
        assertFalse(activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
    }
}
