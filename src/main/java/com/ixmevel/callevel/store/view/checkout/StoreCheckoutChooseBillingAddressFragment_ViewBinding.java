/*
 * Binds the choose-billing-address fragment's layout to its eight view fields and four click
 * handlers, and releases them through ButterKnife's Unbinder. The root layout, the title bar and
 * both buttons each get one debouncing listener that calls a fragment method. They are also kept
 * in private fields, because unbind nulls the fragment fields before it detaches the listeners. A
 * binding may be unbound once; a second call throws.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutChooseBillingAddressFragment_ViewBinding<T extends StoreCheckoutChooseBillingAddressFragment> implements Unbinder {
    protected T target;

    /**
     * Root layout held so unbind can detach its layoutClicked listener.
     */
    private View view2131363640;

    private View view2131362064;

    private View view2131363631;

    private View view2131362857;

    public StoreCheckoutChooseBillingAddressFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes these lookups throw, with the quoted field
        // and method named in the message.
        view = Utils.findRequiredView(source, R.id.store_shipping_layout, "field 'view' and method 'layoutClicked'");
        target.view = Utils.castView(view, R.id.store_shipping_layout, "field 'view'", RelativeLayout.class);
        view2131363640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.layoutClicked();
            }
        });
        // The title bar acts as the back control, since its listener calls
        // onNavigationBackClicked.
        view = Utils.findRequiredView(source, R.id.checkout_title_bar, "field 'checkoutTitleBar' and method 'onNavigationBackClicked'");
        target.checkoutTitleBar = Utils.castView(view, R.id.checkout_title_bar, "field 'checkoutTitleBar'", RelativeLayout.class);
        view2131362064 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavigationBackClicked();
            }
        });
        // The four text fields get no listeners. The fragment sets their text in onCreateView
        // right after ButterKnife.bind runs this constructor.
        target.checkoutTitleView = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'checkoutTitleView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.store_billing_name, "field 'nameTextView'", TextView.class);
        target.addressTextView = Utils.findRequiredViewAsType(source, R.id.store_billing_address, "field 'addressTextView'", TextView.class);
        target.cityStateTextView = Utils.findRequiredViewAsType(source, R.id.store_billing_city, "field 'cityStateTextView'", TextView.class);
        // Button handlers map one to one: use_this_address_button calls useThisAddressClick and
        // new_billing_address_button calls newBillingAddressClicked.
        view = Utils.findRequiredView(source, R.id.use_this_address_button, "field 'useAddressButton' and method 'useThisAddressClick'");
        target.useAddressButton = Utils.castView(view, R.id.use_this_address_button, "field 'useAddressButton'", Button.class);
        view2131363631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.useThisAddressClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_billing_address_button, "field 'newAddressButton' and method 'newBillingAddressClicked'");
        target.newAddressButton = Utils.castView(view, R.id.new_billing_address_button, "field 'newAddressButton'", Button.class);
        view2131362857 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newBillingAddressClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag, where null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.view = null;
        target.checkoutTitleBar = null;
        target.checkoutTitleView = null;
        target.nameTextView = null;
        target.addressTextView = null;
        target.cityStateTextView = null;
        target.useAddressButton = null;
        target.newAddressButton = null;

        // Detaching the listeners drops the anonymous listeners that capture target, so the
        // fragment is no longer reachable from its old views.
        view2131363640.setOnClickListener(null);
        view2131363640 = null;
        view2131362064.setOnClickListener(null);
        view2131362064 = null;
        view2131363631.setOnClickListener(null);
        view2131363631 = null;
        view2131362857.setOnClickListener(null);
        view2131362857 = null;

        this.target = null;
    }
}
