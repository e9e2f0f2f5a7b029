/*
 * Tests the sign-up reason fragment in Host, a bare AppCompatActivity whose only view is a
 * FrameLayout with id fragment_container; the distance check test uses the same host. The fragment
 * reports the user's choice as a forward navigation event on the activity-scoped
 * OnboardingViewModel. intentionSentOn asserts that there was exactly one such event and that it
 * targets the distance check action. It then returns the Intention carried under the "intention"
 * argument. The tests click a reason button, the skip button, or both in turn.
 */
package com.ixmevel.callevel.onboarding.questions;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.onboarding.Intention;
import com.ixmevel.callevel.onboarding.OnboardingNavEvent;
import com.ixmevel.callevel.onboarding.OnboardingNavForward;
import com.ixmevel.callevel.onboarding.OnboardingViewModel;
import com.ixmevel.callevel.onboarding.questions.signupreason.OnboardingSignupReasonFragment;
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
 * The sign-up reason question of onboarding, in a host as OnboardingActivity hosts it: the answer
 * picked goes on, through the shared onboarding view model, to the distance check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingSignupReasonFragmentTest {

    /**
     * Public and static so that Robolectric can build it and other test classes can host fragments
     * in it.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The id must be fragment_container, because setUp here and in the distance check test
            // adds fragments into that id.
            container.setId(R.id.fragment_container);
            setContentView(container);
        }
    }

    private Host host;
    private OnboardingSignupReasonFragment fragment;
    private final List<OnboardingNavEvent> navEvents = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // As the application starts: the crash log (Crashlytics) needs the default FirebaseApp.
        // Crashlytics ends the process on an uncaught exception when it has no handler to pass it
        // on to (the Firebase sessions client fails on a background thread under Robolectric).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeMarketingModule(app);
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The subscription starts before the fragment exists, so its first event is recorded.
        new ViewModelProvider(host).get(OnboardingViewModel.class).getNavEvents().subscribe(navEvents::add);
        fragment = new OnboardingSignupReasonFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
    }

    private Intention intentionSentOn() {
        assertEquals(1, navEvents.size());
        OnboardingNavForward forward = (OnboardingNavForward) navEvents.get(0);
        assertEquals(R.id.action_onboardingSignupReasonFragment_to_onboardingDistanceCheckFragment, forward.getDirections().getActionId());
        // The Intention travels as a Serializable in the directions' arguments. A missing key
        // gives null, and the test's comparison then fails.
        return (Intention) forward.getDirections().getArguments().getSerializable("intention");
    }

    @Test
    public void pickedReasonGoesOnToTheDistanceCheck() {
        // onboardingButtonFour sends TRAIN_FOR_A_RACE, as the assertion shows.
        fragment.requireView().findViewById(R.id.onboardingButtonFour).performClick();

        assertEquals(Intention.TRAIN_FOR_A_RACE, intentionSentOn());
    }

    @Test
    public void skippingGoesOnWithNoReason() {
        fragment.requireView().findViewById(R.id.onboardingSkipButton).performClick();

        assertEquals(Intention.NONE, intentionSentOn());
    }

    @Test
    public void skippingAfterAnEarlierPickGoesOnWithNoReason() {
        fragment.requireView().findViewById(R.id.onboardingButtonFour).performClick();
        // Clearing drops the pick's event, so intentionSentOn sees only the skip's event. Skipping
        // must then send NONE, not the earlier pick.
        navEvents.clear();
        fragment.requireView().findViewById(R.id.onboardingSkipButton).performClick();

        assertEquals(Intention.NONE, intentionSentOn());
    }
}
