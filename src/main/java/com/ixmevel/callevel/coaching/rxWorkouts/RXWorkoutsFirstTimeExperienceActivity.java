/*
 * Hosts the first-time intro screens for the workouts feature in one pager fragment and decides
 * where the user goes next. onCreate reads the purchase channel from the intent, defaulting to
 * UNTRACKED, then sets up the pager. Both system back and toolbar home first try to move the pager
 * one page back. When the flow ends, a user without the elite flag is sent to a paywall and any
 * other user to onboarding; an OK result for request code 1337 also opens onboarding.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.base.BaseActivity;

import java.io.Serializable;

public class RXWorkoutsFirstTimeExperienceActivity extends BaseActivity {

    /**
     * Stays null until setupPager runs, which is why attemptPageBack and completedFTEFlow check
     * it.
     */
    private RXWorkoutsInfoViewPagerFragment rxWorkoutsViewPagerFragment = null;
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            customOnBackPressed();
        }
    };

    /**
     * Returns false when there is no pager or it is already on its first page, so callers fall
     * through to default handling.
     */
    private boolean attemptPageBack() {
        return rxWorkoutsViewPagerFragment != null && rxWorkoutsViewPagerFragment.attemptPageBackward();
    }

    public static Intent getStartIntent(Context context, PurchaseChannel channel) {
        Intent intent = new Intent(context, RXWorkoutsFirstTimeExperienceActivity.class);

        // The extra is only added for a non-null channel, so onCreate then falls back to
        // UNTRACKED.
        if(channel != null) {
            intent.putExtra("extraPurchaseChannel", (Serializable) channel);
        }
        return intent;
    }

    private void setupPager(PurchaseChannel channel) {
        // Looking the fragment up by tag means that after the activity is recreated, the fragment
        // restored by the fragment manager is reused instead of a second one being added.
        rxWorkoutsViewPagerFragment = (RXWorkoutsInfoViewPagerFragment) getSupportFragmentManager().findFragmentByTag("RXWorkoutsInfoViewPagerFragment");

        if(rxWorkoutsViewPagerFragment == null) {
            rxWorkoutsViewPagerFragment = new RXWorkoutsInfoViewPagerFragment();

            Bundle args = new Bundle();
            args.putParcelable("extraPurchaseChannel", channel);

            // The start page is forwarded only when the launching intent supplied one; the
            // ONBOARDING default applies only if that extra is not an int.
            if (getIntent().hasExtra("initialRXWorkoutInfoPage")) {
                args.putInt("initialRXWorkoutInfoPage",
                        getIntent().getIntExtra(
                                "initialRXWorkoutInfoPage",
                                RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()
                        )
                );
            }

            rxWorkoutsViewPagerFragment.setArguments(args);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.viewPagerContainer, rxWorkoutsViewPagerFragment, "RXWorkoutsInfoViewPagerFragment")
                    .commit();
        }
    }

    public void completedFTEFlow() {
        // Call this when the user has completed all the FTE screens and is ready to move on.
        preferenceManager.setShouldNotShowRxWorkoutsFte(true);

        // Go to RX Coaching (with RX onboarding), or the paywall, depending on plan availability
        if (preferenceManager.hasElite() != true) {
            // Launch the native paywall
            PurchaseChannel channel = null;
            // This reuses the channel stored in the pager's arguments and uses the get-started
            // paywall channel when the pager or that value is missing.
            if(rxWorkoutsViewPagerFragment != null && rxWorkoutsViewPagerFragment.getArguments().getParcelable("extraPurchaseChannel") != null) {
                channel = rxWorkoutsViewPagerFragment.getArguments().getParcelable("extraPurchaseChannel");
            } else {
                channel = PurchaseChannel.RX_WORKOUTS_GET_STARTED_FLOW_PAYWALL;
            }
            PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(this, channel, "rx_workouts",
                    R.string.rkGoSignup_rxWorkoutsShowMe, R.string.rkGoSignup_rxWorkoutsSubText, R.drawable.go_build_plans);
        } else {
            // Load Rx
            startActivity(new Intent(this, RXWorkoutsOnboardingActivity.class));
        }
    }
    @Override
    public void customOnBackPressed() {
        if (!attemptPageBack()) {
            // The callback is disabled before dispatching again; otherwise the dispatcher would
            // call it again and loop instead of running the default back behaviour.
            onBackPressedCallback.setEnabled(false);
            this.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the user on this screen.
        if(requestCode == 1337) {
            if(resultCode == Activity.RESULT_OK) {
                startActivity(new Intent(this, RXWorkoutsOnboardingActivity.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rx_workouts_lets_get_started_activity);

        // Checking getExtras for null first avoids dereferencing a missing bundle.
        PurchaseChannel channel = (getIntent().getExtras() != null && getIntent().hasExtra("extraPurchaseChannel")
                ? getIntent().getExtras().getParcelable("extraPurchaseChannel")
                : PurchaseChannel.UNTRACKED
        );

        setupPager(channel);

        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A home press is consumed when the pager moves back a page; otherwise the base class
            // handles it.
            return attemptPageBack() || super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
