/*
 * Hosts TrainingPlanOnBoardingFragment in its layout's container; the heat test fragment opens
 * this screen from its no-thanks CTA.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.newrelic.agent.android.instrumentation.Trace;

public class DummyTrainingOnboardingActivity extends BaseActivity
{
    @Override
    @Trace
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_training_onboarding);

        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TrainingPlanOnBoardingFragment())
                    .commit();
        }
    }
}
