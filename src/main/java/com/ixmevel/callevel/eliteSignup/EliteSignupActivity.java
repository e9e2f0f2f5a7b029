/*
 * The create overloads build on one another, each adding extras to the intent returned by a
 * shorter one. onCreate passes the resulting extras unchanged to the fragment, which it adds only
 * once. The key constants below are what ties the two sides together.
 */
package com.ixmevel.callevel.eliteSignup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

/**
 * Paywall host. Shows {@link EliteSignupFragment}, which reads this activity's extras as its
 * arguments under the keys that it reads ("extraPurchaseChannel", "displayContent",
 * "redirectAfterPurchase", "yearlyProductType", "monthlyProductType").
 */
public class EliteSignupActivity extends BaseActivity {
    /**
     * Renaming any of these keys breaks the fragment's lookup of that extra, because both sides
     * use the same strings.
     */
    private static final String EXTRA_PURCHASE_CHANNEL = "extraPurchaseChannel";
    private static final String EXTRA_DISPLAY = "displayContent";
    private static final String EXTRA_REDIRECT = "redirectAfterPurchase";
    private static final String EXTRA_YEARLY_PRODUCT = "yearlyProductType";
    private static final String EXTRA_MONTHLY_PRODUCT = "monthlyProductType";

    public static Intent create(final Context context, @Nullable final PurchaseChannel purchaseChannel) {
        final Intent intent = new Intent(context, EliteSignupActivity.class);
        // The cast picks the Parcelable overload of putExtra, and a null channel is still stored
        // under its key.
        intent.putExtra(EXTRA_PURCHASE_CHANNEL, (android.os.Parcelable) purchaseChannel);
        return intent;
    }

    public static Intent create(final Context context, @Nullable final PurchaseChannel purchaseChannel,
                                final EliteSignupDisplayView display) {
        return create(context, purchaseChannel).putExtra(EXTRA_DISPLAY, display);
    }

    public static Intent create(final Context context, @Nullable final PurchaseChannel purchaseChannel,
                                final EliteSignupDisplayView display, final PostEliteSignupPage redirectTo) {
        return create(context, purchaseChannel, display).putExtra(EXTRA_REDIRECT, redirectTo);
    }

    /**
     * This overload takes no redirect page, so product types and a redirect cannot be set through
     * one create call.
     */
    public static Intent create(final Context context, @Nullable final PurchaseChannel purchaseChannel,
                                final EliteSignupDisplayView display, @Nullable final ProductType yearlyProduct,
                                @Nullable final ProductType monthlyProduct) {
        final Intent intent = create(context, purchaseChannel, display);
        // Products are stored by their id, and a null product leaves its key out, so the fragment
        // finds nothing under that key.
        if (yearlyProduct != null) {
            intent.putExtra(EXTRA_YEARLY_PRODUCT, yearlyProduct.getId());
        }
        if (monthlyProduct != null) {
            intent.putExtra(EXTRA_MONTHLY_PRODUCT, monthlyProduct.getId());
        }
        return intent;
    }

    @Override
    public Optional<String> getViewEventName() {
        // This is reported as the name of the screen's view event.
        return Optional.of("Elite Signup");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        // On recreation the fragment manager restores the fragment on its own, and adding another
        // one here would stack a second paywall on top of it.
        if (savedInstanceState == null) {
            final EliteSignupFragment fragment = new EliteSignupFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }
    }
}
