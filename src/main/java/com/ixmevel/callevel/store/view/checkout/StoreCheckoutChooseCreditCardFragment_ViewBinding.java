/*
 * Binds the choose-credit-card fragment's layout to its eight view fields and two click handlers,
 * and releases them through ButterKnife's Unbinder. The card cell and the title back button get
 * debouncing listeners that call onAvailableCardClicked and onCheckoutBackClicked. Both views are
 * kept in private fields so unbind can detach them after the fragment fields are nulled.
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

public class StoreCheckoutChooseCreditCardFragment_ViewBinding<T extends StoreCheckoutChooseCreditCardFragment> implements Unbinder {
    protected T target;

    /**
     * Card cell held so unbind can detach its listener.
     */
    private View view2131361906;

    /**
     * Back button held only here, since the fragment has no field for it.
     */
    private View view2131363454;

    public StoreCheckoutChooseCreditCardFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, when the id is missing from source or the
        // view has another class.
        target.view = Utils.findRequiredViewAsType(source, R.id.store_shipping_layout, "field 'view'", RelativeLayout.class);
        target.checkoutTitleBar = Utils.findRequiredViewAsType(source, R.id.checkout_title_bar, "field 'checkoutTitleBar'", RelativeLayout.class);
        target.storeCheckoutTitle = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'storeCheckoutTitle'", TextView.class);
        target.newContainerCell = Utils.findRequiredViewAsType(source, R.id.new_address_cell, "field 'newContainerCell'", RelativeLayout.class);
        // The placeholder text and the add-new button are bound without listeners, so this binding
        // adds no click handling for them.
        target.noNewCardTextView = Utils.findRequiredViewAsType(source, R.id.no_new_address, "field 'noNewCardTextView'", TextView.class);
        target.addNewCard = Utils.findRequiredViewAsType(source, R.id.store_add_new_address, "field 'addNewCard'", Button.class);
        view = Utils.findRequiredView(source, R.id.billing_address_cell, "field 'availableCardCell' and method 'onAvailableCardClicked'");
        target.availableCardCell = Utils.castView(view, R.id.billing_address_cell, "field 'availableCardCell'", RelativeLayout.class);
        view2131361906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvailableCardClicked();
            }
        });
        target.availableCardDisplayText = Utils.findRequiredViewAsType(source, R.id.billing_address_textview, "field 'availableCardDisplayText'", TextView.class);
        // The back button is looked up only for its click method; the description names no field
        // and no cast is made.
        view = Utils.findRequiredView(source, R.id.store_checkout_title_back_button, "method 'onCheckoutBackClicked'");
        view2131363454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckoutBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.view = null;
        target.checkoutTitleBar = null;
        target.storeCheckoutTitle = null;
        target.newContainerCell = null;
        target.noNewCardTextView = null;
        target.addNewCard = null;
        target.availableCardCell = null;
        target.availableCardDisplayText = null;

        // Listeners are removed through these private references, which still point at the views
        // after the fragment fields are nulled.
        view2131361906.setOnClickListener(null);
        view2131361906 = null;
        view2131363454.setOnClickListener(null);
        view2131363454 = null;

        this.target = null;
    }
}
