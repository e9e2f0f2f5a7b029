/*
 * Shows the elite signup completion screen. onCreate sets a layout holding a fragment container,
 * and each onResume builds a fresh EliteSignupCompleteFragment, sets its productType from the
 * intent's "productType" string extra, and swaps it into that container.
 */
package com.ixmevel.callevel.eliteSignup;

import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;
import com.ixmevel.callevel.billing.ProductType;
import com.google.common.base.Optional;

public class EliteSignupCompleteActivity extends BaseFragmentActivity {
    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Elite Signup Complete");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final EliteSignupCompleteFragment eliteSignupCompleteFragment = new EliteSignupCompleteFragment();
        // The field must be set before commit, because the fragment reads it when it creates its
        // view.
        eliteSignupCompleteFragment.productType = ProductType.getFromStoreIdentifier(
                getIntent().getStringExtra("productType")
        );
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragmentContainer,
                eliteSignupCompleteFragment
        ).commit();
    }
}
