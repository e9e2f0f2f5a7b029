/*
 * Shows the training onboarding fragment inside a container layout, adding it only on first
 * creation.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;

public class TrainingOnboardingActivityContainer extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_onboarding_container);
        // On recreation the fragment manager restores the fragment already in the container, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TrainingPlanOnBoardingFragment())
                    .commit();
        }
    }
}
