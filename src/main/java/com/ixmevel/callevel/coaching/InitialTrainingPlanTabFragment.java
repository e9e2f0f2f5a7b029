/*
 * Supplies a training plan tab whose view is inflated from a fixed layout; newInstance takes no
 * arguments and the fragment keeps no state.
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.newrelic.agent.android.instrumentation.Trace;

public class InitialTrainingPlanTabFragment extends BaseFragment
{

    public static InitialTrainingPlanTabFragment newInstance () {
        return new InitialTrainingPlanTabFragment();
    }

    @Override
    @Trace
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_initial_training_plan_tab, container, false);
    }
}
