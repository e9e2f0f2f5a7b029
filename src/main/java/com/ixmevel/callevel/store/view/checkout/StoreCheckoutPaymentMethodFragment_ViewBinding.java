/*
 * Wires a StoreCheckoutPaymentMethodFragment to its inflated layout. The constructor looks up
 * views by id and stores them in the fragment's fields, then attaches click listeners that call
 * cardCellClicked and onClick. unbind reverses all of this. The two clickable views are kept in
 * fields so that unbind can detach their listeners, and unbind may run only once, because a second
 * call throws.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutPaymentMethodFragment_ViewBinding<T extends StoreCheckoutPaymentMethodFragment> implements Unbinder {
    protected T target;

    private View view2131363454;

    private View view2131362217;

    public StoreCheckoutPaymentMethodFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.view = Utils.findRequiredViewAsType(source, R.id.store_checkout_payment_method_view, "field 'view'", RelativeLayout.class);
        target.storeCheckoutTitle = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'storeCheckoutTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.creditCardCell, "field 'creditCardCell' and method 'cardCellClicked'");
        target.creditCardCell = Utils.castView(view, R.id.creditCardCell, "field 'creditCardCell'", RelativeLayout.class);
        // Kept so that unbind can remove this listener.
        view2131362217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardCellClicked();
            }
        });
        // This view only gets a listener. No fragment field receives it.
        view = Utils.findRequiredView(source, R.id.store_checkout_title_back_button, "method 'onClick'");
        view2131363454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.view = null;
        target.storeCheckoutTitle = null;
        target.creditCardCell = null;

        view2131362217.setOnClickListener(null);
        view2131362217 = null;
        view2131363454.setOnClickListener(null);
        view2131363454 = null;

        this.target = null;
    }
}
