/*
 * Three-page onboarding pager shown inside the training onboarding fragment, each page a
 * TrainingTabPlanFragment built from a step layout. The pages are added in onCreate so they exist
 * before the base class builds its view, and onCreateView then styles the pager and its line
 * indicator.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.MarginPageTransformer;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.FragmentPagerWithLineIndicator;

public class TrainingPlanOnboardStepsFragment extends FragmentPagerWithLineIndicator {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The index sets display order, so the step_3 layout shows second and step_2 shows third.
        addPage(0, TrainingTabPlanFragment.newInstance(R.layout.fragment_onboarding_coaching_step_1));
        addPage(1, TrainingTabPlanFragment.newInstance(R.layout.fragment_onboarding_coaching_step_3));
        addPage(2, TrainingTabPlanFragment.newInstance(R.layout.fragment_onboarding_coaching_step_2));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        // Puts a 15 px gap between adjacent pages.
        binding.pager.setPageTransformer(new MarginPageTransformer(15));
        setCurrentPageIndicatorFillColor(R.color.black);
        setPageIndicatorStrokeColor(R.color.white);
        return layout;
    }
}
