/*
 * Runs the first-time introduction to prescribed workouts by hosting a single view-pager fragment
 * of info pages in a container. The purchase channel travels from the launching intent into the
 * fragment's arguments, and later back out when the flow completes. When the last page's button
 * calls completedFTEFlow, the flow is marked done in preferences. A user without a subscription is
 * then sent to a feature paywall, and anyone else goes straight to the onboarding activity. An OK
 * result for request code 1337 also opens onboarding.
 */
package com.ixmevel.callevel.training.rxWorkouts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.billing.paywall.PaywallLauncher;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.databinding.RxWorkoutsLetsGetStartedActivityBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsInfoViewPagerFragment;
import com.ixmevel.callevel.coaching.rxWorkouts.RxWorkoutsInfoPageEnum;

import java.io.Serializable;

public class RXWorkoutsFirstTimeExperienceActivity extends BaseActivity {

    /**
     * The same key is reused as the argument key for the pager fragment, so the initial page index
     * is carried through unchanged.
     */
    public static final String EXTRA_INITIAL_RXWORKOUTINFO_PAGE = "initialRXWorkoutInfoPage";
    private RxWorkoutsLetsGetStartedActivityBinding binding;
    private RXWorkoutsInfoViewPagerFragment rxWorkoutsViewPagerFragment = null;

    /**
     * Created enabled and registered in onCreate, so it intercepts back presses until
     * customOnBackPressed disables it.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            customOnBackPressed();
        }
    };

    /**
     * The channel extra is only added when it is non-null. onCreate reads it back under the same
     * "extraPurchaseChannel" key and falls back to UNTRACKED when it is absent.
     */
    public static Intent getStartIntent(final Context context, final PurchaseChannel purchaseChannel) {
        final Intent startIntent = new Intent(context, RXWorkoutsFirstTimeExperienceActivity.class);
        if (purchaseChannel != null) {
            startIntent.putExtra("extraPurchaseChannel", (Serializable) purchaseChannel);
        }
        return startIntent;
    }

    /**
     * Looks the fragment up by tag first, so that after recreation the fragment manager's restored
     * instance is reused instead of adding a second pager.
     */
    private void setupPager(final PurchaseChannel purchaseChannel) {
        rxWorkoutsViewPagerFragment = (RXWorkoutsInfoViewPagerFragment) getSupportFragmentManager()
                .findFragmentByTag("RXWorkoutsInfoViewPagerFragment");

        if (rxWorkoutsViewPagerFragment == null) {
            rxWorkoutsViewPagerFragment = new RXWorkoutsInfoViewPagerFragment();
            final Bundle bundle = new Bundle();
            bundle.putParcelable("extraPurchaseChannel", purchaseChannel);
            // The initial page is forwarded only when the launching intent set one. Otherwise the
            // fragment gets no page argument.
            if (getIntent().hasExtra(EXTRA_INITIAL_RXWORKOUTINFO_PAGE)) {
                bundle.putInt(EXTRA_INITIAL_RXWORKOUTINFO_PAGE,
                        getIntent().getIntExtra(EXTRA_INITIAL_RXWORKOUTINFO_PAGE,
                                RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()));
            }
            rxWorkoutsViewPagerFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.viewPagerContainer, rxWorkoutsViewPagerFragment, "RXWorkoutsInfoViewPagerFragment").commit();
        }
    }

    public void completedFTEFlow() {
        PreferencesModule.rxWorkoutSettings(this).setHasCompletedRxFteFlow(true);
        if (!goAccessSettings.getHasGoSubscription()) {
            PurchaseChannel purchaseChannel = PurchaseChannel.RX_WORKOUTS_GET_STARTED_FLOW_PAYWALL;
            // The channel stored in the fragment's arguments is preferred when it is non-null. The
            // get-started paywall channel is used only if there is no fragment or no channel.
            if (rxWorkoutsViewPagerFragment != null &&
                    rxWorkoutsViewPagerFragment.getArguments().getParcelable("extraPurchaseChannel") != null) {
                purchaseChannel = rxWorkoutsViewPagerFragment.getArguments().getParcelable("extraPurchaseChannel");
            }
            PaywallLauncher.newInstance().launchFeaturePaywallForResult(this, purchaseChannel,
                    R.string.rkGoSignup_rxWorkoutsShowMe, R.string.rkGoSignup_rxWorkoutsSubText, R.drawable.go_build_plans);
        } else {
            startActivity(new Intent(this, RXWorkoutsOnboardingActivity.class));
        }
    }

    @Override
    public void customOnBackPressed() {
        // Disabling the callback first means the dispatcher skips it and runs the default back
        // handling. If it stayed enabled, the dispatcher would call this method again.
        onBackPressedCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(this, RXWorkoutsOnboardingActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RxWorkoutsLetsGetStartedActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Extras must be non-null and contain the key before being read. Otherwise UNTRACKED is
        // used as the channel.
        final PurchaseChannel purchaseChannel = (getIntent().getExtras() != null && getIntent().hasExtra("extraPurchaseChannel"))
                ? getIntent().getExtras().getParcelable("extraPurchaseChannel")
                : PurchaseChannel.UNTRACKED;

        setupPager(purchaseChannel);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
}
