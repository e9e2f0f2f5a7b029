/*
 * Hosts the distance check fragment alone in OnboardingSignupReasonFragmentTest's bare Host
 * activity and reads the navigation events it sends through the activity-scoped
 * OnboardingViewModel. setUp initializes Firebase, logging and marketing, and subscribes to the
 * view model's nav events. It then commits the fragment synchronously. setDistance types a value
 * and presses the set-distance button. Each test expects exactly one navigation event and the
 * beginner flag that follows from the distance.
 */
package com.ixmevel.callevel.onboarding.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.OnboardingNavComplete;
import com.ixmevel.callevel.onboarding.OnboardingNavEvent;
import com.ixmevel.callevel.onboarding.OnboardingNavForward;
import com.ixmevel.callevel.onboarding.OnboardingViewModel;
import com.ixmevel.callevel.onboarding.questions.distancecheck.OnboardingDistanceCheckFragment;
import com.ixmevel.callevel.pro.R;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The distance check of onboarding, reached from the sign-up reason question (its action in the
 * onboarding graph), in a host as OnboardingActivity hosts it: the longest distance typed in decides
 * whether the user is a beginner, and a beginner goes on to the 5K intro while others finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingDistanceCheckFragmentTest {

    private OnboardingViewModel viewModel;
    private OnboardingDistanceCheckFragment fragment;
    private final List<OnboardingNavEvent> navEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeMarketingModule(app);
        OnboardingSignupReasonFragmentTest.Host host = Robolectric.buildActivity(OnboardingSignupReasonFragmentTest.Host.class).setup().get();
        // ViewModelProvider with the activity as owner gives the instance shared with the
        // fragment, so both its events and its beginner flag can be seen here.
        viewModel = new ViewModelProvider(host).get(OnboardingViewModel.class);
        // Subscribed before the fragment is added, so no event sent while it is created is missed.
        viewModel.getNavEvents().subscribe(navEvents::add);
        fragment = new OnboardingDistanceCheckFragment();
        // commitNow runs the transaction at once, so requireView works as soon as setUp returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
    }

    private void setDistance(String distance) {
        ((EditText) fragment.requireView().findViewById(R.id.onboardingDistanceInput)).setText(distance);
        fragment.requireView().findViewById(R.id.onboardingSetDistanceButton).performClick();
    }

    @Test
    public void shortDistanceMarksABeginnerWhoGoesOnToThe5kIntro() {
        // 1.5 counts as short and 6 in the next test does not, so the beginner cutoff lies between
        // the two.
        setDistance("1.5");

        assertTrue(viewModel.isBeginnerRunner());
        // Exactly one event is expected; a second one, such as a completion as well, would fail
        // this check.
        assertEquals(1, navEvents.size());
        OnboardingNavForward forward = (OnboardingNavForward) navEvents.get(0);
        assertEquals(R.id.action_onboardingDistanceCheckFragment_to_mf5kIntroFragment, forward.getDirections().getActionId());
    }

    @Test
    public void longerDistanceMarksAnExperiencedRunnerAndOnboardingEnds() {
        setDistance("6");

        assertFalse(viewModel.isBeginnerRunner());
        assertEquals(1, navEvents.size());
        // OnboardingNavComplete is a Kotlin object, compared here through its INSTANCE.
        assertEquals(OnboardingNavComplete.INSTANCE, navEvents.get(0));
    }
}
