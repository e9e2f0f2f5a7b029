/*
 * Binds StoreCheckoutShippingTypeFragment's fields to the views in its layout and routes clicks on
 * the menu bar to onNavigationBackClick. The constructor fills each field, failing if a view is
 * missing or has the wrong type. unbind nulls those fields, removes the click listener and may be
 * called only once. The menu bar is both the checkoutTitleBar field and the click source, so it is
 * found a single time and then used for both.
 */
package com.ixmevel.callevel.store.view.checkout;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutShippingTypeFragment_ViewBinding<T extends StoreCheckoutShippingTypeFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the menu bar so that unbind can detach its listener.
     */
    private View view2131362064;

    public StoreCheckoutShippingTypeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.view = Utils.findRequiredViewAsType(source, R.id.store_checkout_shipping_type_view, "field 'view'", RelativeLayout.class);
        // The menu bar serves both a field and a method, so it is fetched with findRequiredView
        // and then cast, rather than fetched with findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.store_checkout_shipping_type_menu_bar, "field 'checkoutTitleBar' and method 'onNavigationBackClick'");
        target.checkoutTitleBar = Utils.castView(view, R.id.store_checkout_shipping_type_menu_bar, "field 'checkoutTitleBar'", RelativeLayout.class);
        view2131362064 = view;
        // ButterKnife's DebouncingOnClickListener drops taps that arrive while an earlier one is
        // still pending, so a double tap does not navigate back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavigationBackClick();
            }
        });
        target.storeCheckoutTitle = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'storeCheckoutTitle'", TextView.class);
        target.shippingTypesRecyclerView = Utils.findRequiredViewAsType(source, R.id.shippingTypesRecycler, "field 'shippingTypesRecyclerView'", RecyclerView.class);
        target.noShippingTextView = Utils.findRequiredViewAsType(source, R.id.no_shipping_method_textview, "field 'noShippingTextView'", TextView.class);
        target.noShippingMethodContainer = Utils.findRequiredViewAsType(source, R.id.no_shipping_method_container, "field 'noShippingMethodContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the fragment stops holding views after its view is destroyed.
        // The shipping fragment's callbacks rely on this null check.
        target.view = null;
        target.checkoutTitleBar = null;
        target.storeCheckoutTitle = null;
        target.shippingTypesRecyclerView = null;
        target.noShippingTextView = null;
        target.noShippingMethodContainer = null;

        view2131362064.setOnClickListener(null);
        view2131362064 = null;

        this.target = null;
    }
}
