/*
 * Hosts the education pager and routes its call to action. Users without Elite go to the Elite
 * signup screen, while Elite users go straight into the onboarding questions and this screen
 * finishes. The purchase channel comes from an intent extra, defaults to UNTRACKED and is handed
 * to the pager fragment, which gives it to each page. Back and Up first try to move the pager back
 * one page, and they only leave the screen when it is already on the first page.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.common.base.Optional;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;

public class EducationActivity extends BaseActivity {
    /**
     * Null until createViewPager runs in onCreate; attemptPageBack guards against that.
     */
    private EducationViewPagerFragment viewPagerFragment;
    private PurchaseChannel purchaseChannel = PurchaseChannel.UNTRACKED;

    /**
     * False when the pager is not set up or is already on page 0, which lets the caller fall
     * through to the default back handling.
     */
    private boolean attemptPageBack() {
        return viewPagerFragment != null && viewPagerFragment.attemptPageBackward();
    }

    private void backPressedAnalytics() {
        viewPagerFragment.putAnalyticsAttribute("Button Pressed", "< Pressed");
    }

    private void createViewPager() {
        // Looks for a fragment the manager restored after recreation, by tag, so a rotation reuses
        // it instead of stacking a second pager.
        viewPagerFragment = (EducationViewPagerFragment) getSupportFragmentManager().findFragmentByTag(EducationViewPagerFragment.TAG);
        if (viewPagerFragment == null) {
            viewPagerFragment = EducationViewPagerFragment.create(purchaseChannel);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.viewPagerContainer, viewPagerFragment, EducationViewPagerFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the Up path in onOptionsItemSelected, this records the attribute on every press,
        // even one that only moves the pager back a page.
        backPressedAnalytics();
        if (attemptPageBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131623969);
        Intent incomingIntent = getIntent();
        // Without the extra the channel stays UNTRACKED.
        if (incomingIntent != null && incomingIntent.hasExtra("extraPurchaseChannel")) {
            purchaseChannel = incomingIntent.getParcelableExtra("extraPurchaseChannel");
        }
        createViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (attemptPageBack()) {
                return true;
            }
            backPressedAnalytics();
        }
        return super.onOptionsItemSelected(item);
    }
    //********************************
    // Section Package-private Methods
    //********************************

    void educationFlowCtaStarted() {
        if (!preferenceManager.hasElite()) {
            // Only an UNTRACKED channel is replaced with the flow's paywall channel; a channel the
            // caller supplied is passed to signup as is.
            if (purchaseChannel == PurchaseChannel.UNTRACKED) {
                purchaseChannel = PurchaseChannel.ADAPTIVE_WORKOUTS_GET_STARTED_FLOW_PAYWALL;
            }

            startActivity(EliteSignupActivity.create(this, purchaseChannel,
                    EliteSignupDisplayView.ADAPTIVE_WORKOUTS,
                    PostEliteSignupPage.ADAPTIVE_WORKOUTS_ONBOARDING));
        } else {
            // The onboarding questions start the way the training tab starts them (the older
            // fragment-based AdaptiveWorkoutOnboardingActivity is not built).
            startActivity(new AdaptiveOnboardingNavigator(new OnboardingUserResponse(
                    Optional.fromNullable(preferenceManager.getGender()), null)).getInitialOnboardingIntent(this));
            // Only the Elite branch finishes; in the signup branch this screen stays on the stack
            // beneath the signup screen.
            finish();
        }
    }

}
