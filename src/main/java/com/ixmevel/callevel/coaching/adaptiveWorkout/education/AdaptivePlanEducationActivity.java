/*
 * Hosts the adaptive-workout education pager and routes its call to action either to a paywall or
 * to onboarding. getStartIntent packs an optional purchase channel and the race distance answer
 * into the intent. onCreate unpacks them and adds or reuses the pager fragment, whose CTA calls
 * educationFlowCtaStarted. Users without elite go to a paywall started for a result; a successful
 * result or an elite user leads to the first onboarding screen, built from the stored gender and
 * race distance. Back presses, from the system or the toolbar home item, write a "Button Pressed"
 * attribute on the pager fragment, and every resume logs a page-viewed event.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.io.Serializable;

public class AdaptivePlanEducationActivity extends BaseActivity {
    /**
     * Stays UNTRACKED unless the start intent carries a channel. educationFlowCtaStarted swaps
     * UNTRACKED for the get-started paywall channel.
     */
    private PurchaseChannel purchaseChannel = PurchaseChannel.UNTRACKED;

    /* Race distance answer, passed on to onboarding */
    private AdaptiveTrainingRaceDistanceAnswer raceDistance;

    private AdaptivePlanEducationViewPagerFragment viewPagerFragment;

    private static String RACE_DISTANCE_ANSWER_EXTRA = "race_distance_answer_extra";

    private void backPressedAnalytics() {
        // Requires viewPagerFragment to be set, which createViewPager does during onCreate.
        viewPagerFragment.putAnalyticsAttribute("Button Pressed", "< Pressed");
    }

    private void createViewPager() {
        // Reuse the pager fragment if it already exists
        viewPagerFragment = (AdaptivePlanEducationViewPagerFragment) getSupportFragmentManager().findFragmentByTag("EducationViewPagerFragment");
        // After a configuration change the fragment manager restores the tagged fragment itself.
        // Adding a new one only when the lookup fails avoids stacking two pagers in the same
        // container.
        if (viewPagerFragment == null) {
            viewPagerFragment =  AdaptivePlanEducationViewPagerFragment.create(purchaseChannel);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.viewPagerContainer, viewPagerFragment, "EducationViewPagerFragment")
                    .commit();
        }
    }

    public static Intent getStartIntent(Context context, Optional<PurchaseChannel> purchaseChannel, AdaptiveTrainingRaceDistanceAnswer raceDistanceAnswer) {
        final Intent intent = new Intent(context, AdaptivePlanEducationActivity.class);
        if (purchaseChannel.isPresent()) {
            intent.putExtra("extraPurchaseChannel", (Serializable) purchaseChannel.get());
        }
        if (raceDistanceAnswer != null) {
            // The answer is sent as its enum ordinal, and onCreate maps it back with
            // values()[index]. For example, ordinal 2 becomes values()[2], which only holds while
            // both sides see the same enum order.
            intent.putExtra(RACE_DISTANCE_ANSWER_EXTRA, raceDistanceAnswer.ordinal());
        }

        return intent;
    }

    @Override
    public void customOnBackPressed() {
        backPressedAnalytics();
        super.customOnBackPressed();
    }

    void educationFlowCtaStarted() {
        // Non-elite users see the paywall. Elite users go straight to onboarding, and this
        // activity finishes so that back does not return here.
        if (!preferenceManager.hasElite()) {
            // An explicit channel from the caller wins; only the default is replaced.
            if (purchaseChannel == PurchaseChannel.UNTRACKED) {
                purchaseChannel = PurchaseChannel.ADAPTIVE_WORKOUTS_GET_STARTED_FLOW_PAYWALL;
            }

            PaywallLauncherFactory.newInstance()
                    .launchGenericPaywallForResult(this, purchaseChannel, "adaptive_workouts");
        } else {
            final AdaptiveOnboardingNavigator onboardingNavigator = new AdaptiveOnboardingNavigator(new OnboardingUserResponse(
                    Optional.fromNullable(preferenceManager.getGender()),
                    raceDistance));

            final Intent onboardingIntent = onboardingNavigator.getInitialOnboardingIntent(this);
            startActivity(onboardingIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1337 with RESULT_OK continues to onboarding. Unlike the elite branch
        // of educationFlowCtaStarted, this path does not finish the activity, and any other result
        // leaves the user on the education pages.
        if (requestCode == 1337) {
            if (resultCode == Activity.RESULT_OK) {
                final AdaptiveOnboardingNavigator onboardingNavigator = new AdaptiveOnboardingNavigator(new OnboardingUserResponse(
                        Optional.fromNullable(preferenceManager.getGender()),
                        raceDistance));

                final Intent onboardingIntent = onboardingNavigator.getInitialOnboardingIntent(this);
                startActivity(onboardingIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adaptive_workout_education);

        final Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extraPurchaseChannel")) {
                purchaseChannel = intent.getParcelableExtra("extraPurchaseChannel");
            }

            if (intent.hasExtra(RACE_DISTANCE_ANSWER_EXTRA)) {
                // A missing or negative index leaves raceDistance null, which is passed unchanged
                // to onboarding and to the page-viewed event.
                final int raceDistanceIdx = intent.getIntExtra(RACE_DISTANCE_ANSWER_EXTRA, -1);
                if (raceDistanceIdx > -1) {
                    raceDistance = AdaptiveTrainingRaceDistanceAnswer.values()[raceDistanceIdx];
                }
            }
        }

        // Runs after the extras are read, so a newly created pager fragment receives the resolved
        // purchase channel.
        createViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Log the events when pressing the back button
        if (item.getItemId()==android.R.id.home) {
            // Toolbar up navigation records the same attribute as a hardware back press before the
            // base class handles the item.
            backPressedAnalytics();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fires on every resume, not only the first, and carries raceDistance even when it is
        // null.
        EventNameAndProperties event = new ViewEventNameAndProperties.RacePlanEducationPageViewed(raceDistance);
        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(event.getName(), event.getProperties());
    }
}
