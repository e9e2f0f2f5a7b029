/*
 * Inflates the run rank purchase layout and does nothing else; unlike the insight upsell fragment,
 * it reports no A/B checkpoint.
 */
package com.ixmevel.callevel.runrank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class RunRankPurchaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_purchase_intent_run_rank, container, false);

    }

}
