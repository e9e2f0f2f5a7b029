/*
 * Drives the goal recommendation screen under Robolectric inside the real OnboardingActivity
 * navigation host, after the module setup the app needs. recommendationFor sends the host's
 * NavController to the recommendation destination with an "intention" argument and checks that
 * this screen is the one shown. shownScreen idles the main looper before it reads the host's
 * primary navigation fragment, so every navigation has settled. tap clicks a view on the current
 * screen and idles again. One test follows a race intention through Continue to the distance goal
 * details, and the other follows a weight-loss intention through Maybe later to CalleVelActivity.
 */
package com.ixmevel.callevel.onboarding.goals.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.Intention;
import com.ixmevel.callevel.onboarding.OnboardingActivity;
import com.ixmevel.callevel.onboarding.goals.details.TotalDistanceGoalCreationDetailsFragment;
import com.ixmevel.callevel.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Single;

/**
 * The goal pick of onboarding, the onboarding graph's goal recommendation screen in its host: it
 * recommends the goal for the reason the user gave, Continue leads to that goal's details, and
 * Maybe later ends onboarding at the main screen (for a runner who is no beginner).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingGoalRecommendationTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // The handler is set both before and after FirebaseApp.initializeApp, as in
        // OnboardingSignupReasonFragmentTest. An uncaught exception on a background thread is then
        // printed instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The logging module gets a sender that returns a Single of a plain object for any events,
        // so logging gets a result without sending anything.
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeCoreModule(app, LogUtil.getCrashLogger());
        ModuleFactory.initializeUiModule(app);
    }

    private static NavHostFragment host(OnboardingActivity activity) {
        // The cast has no check. The onboarding layout must hold a NavHostFragment under
        // onboardingNavHostFragment, or getNavController fails later.
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.onboardingNavHostFragment);
    }

    private static Fragment shownScreen(OnboardingActivity activity) {
        // Navigation and fragment transactions are posted to the main looper. Idling first runs
        // them, so the primary navigation fragment is the screen navigated to last.
        shadowOf(Looper.getMainLooper()).idle();
        return host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The onboarding host showing the goal recommendation for the reason given. */
    private static OnboardingActivity recommendationFor(Intention intention) {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        Bundle arguments = new Bundle();
        // The intention goes under the same "intention" key that the sign-up reason screen's
        // directions carry in OnboardingSignupReasonFragmentTest.
        arguments.putSerializable("intention", intention);
        host(activity).getNavController().navigate(R.id.onboardingGoalCreationRecommendationFragment, arguments);
        // Fails at once if navigation landed elsewhere, so the tests' lookups of labelGoal and the
        // buttons run on the intended screen.
        assertSame(OnboardingGoalCreationRecommendationFragment.class, shownScreen(activity).getClass());
        return activity;
    }

    private static void tap(OnboardingActivity activity, int id) {
        shownScreen(activity).requireView().findViewById(id).performClick();
        // Idles again so that a navigation or activity start caused by the click has happened
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRaceIsRecommendedADistanceGoalWhoseDetailsContinueOpens() {
        OnboardingActivity activity = recommendationFor(Intention.TRAIN_FOR_A_RACE);
        TextView goal = shownScreen(activity).requireView().findViewById(R.id.labelGoal);
        // The expected text is the goal type's own description string rather than a literal, so
        // the check follows the resources.
        assertEquals(activity.getString(GoalType.TOTAL_DISTANCE.getStringDescriptionResourceId()), goal.getText().toString());

        tap(activity, R.id.btnContinue);

        assertSame(TotalDistanceGoalCreationDetailsFragment.class, shownScreen(activity).getClass());
    }

    @Test
    public void otherReasonsAreRecommendedAWeeklyHabitAndMaybeLaterEndsOnboarding() {
        OnboardingActivity activity = recommendationFor(Intention.LOSE_WEIGHT);
        TextView goal = shownScreen(activity).requireView().findViewById(R.id.labelGoal);
        assertEquals(activity.getString(GoalType.ACTIVITY_FREQUENCY.getStringDescriptionResourceId()), goal.getText().toString());

        tap(activity, R.id.btnExit);

        // getNextStartedActivity returns the intent Robolectric recorded for the next activity
        // start and consumes it, so this is the start caused by the Maybe later click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalleVelActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true once finish has been called, so onboarding closes after handing over
        // to the main screen.
        assertTrue(activity.isFinishing());
    }
}
