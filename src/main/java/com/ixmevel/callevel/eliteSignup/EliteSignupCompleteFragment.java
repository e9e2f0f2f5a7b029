/*
 * Displays the signup-complete view and picks its header title from productType, which the hosting
 * activity assigns before adding this fragment.
 */
package com.ixmevel.callevel.eliteSignup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.billing.ProductType;

public class EliteSignupCompleteFragment extends BaseFragment {
    /**
     * Assigned directly by the hosting activity rather than through fragment arguments, and read
     * only in onCreateView.
     */
    public ProductType productType;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        View view = null;

        // With no container nothing is inflated, and null is returned.
        if (container != null) {
            view = inflater.inflate(R.layout.eliteice_signup_complete, container, false);
            TextView titleText = (TextView) view.findViewById(R.id.headerText);
            // Compared with == against the monthly and yearly products, so any other value,
            // including null, keeps the layout's own header text.
            if (productType == ProductType.getMonthlyProduct()) {
                titleText.setText(
                        this.getResources().getString(R.string.eliteSignupActivity_monthly_purchase_title)
                );
            } else if (productType == ProductType.getYearlyProduct()) {
                titleText.setText(
                        this.getResources().getString(R.string.eliteSignupActivity_annual_purchase_title)
                );
            }
        }

        return view;
    }
}
