/*
 * Shows the insight upsell layout and reports an A/B checkpoint for the insight test each time its
 * view is built.
 */
package com.ixmevel.callevel.eliteSignup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class InsightPurchaseIntentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The checkpoint is reported before inflation and on every view creation, so a recreated
        // view reports it again.
        ABTestManager.reportCheckpoint(getActivity(), ABTestManager.ABTest.INSIGHT_TEST, "Insights Test - Variant Upsell Displayed", null);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_purchase_intent_insight, container, false);

    }

}
