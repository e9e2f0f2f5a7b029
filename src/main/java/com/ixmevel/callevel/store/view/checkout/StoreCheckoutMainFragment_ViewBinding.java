/*
 * Links StoreCheckoutMainFragment's annotated fields to the views in its inflated layout and
 * routes taps on four cells to the matching click handlers. The constructor fails at once if a
 * required view is missing or has the wrong type. unbind undoes the work: it sets every field to
 * null, removes the click listeners and drops the target, so a second unbind throws.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutMainFragment_ViewBinding<T extends StoreCheckoutMainFragment> implements Unbinder {
  protected T target;

  /**
   * These four views are kept only so unbind can remove the click listeners set on them.
   */
  private View shippingMethodCellClickView;
  private View paymentMethodCellClickView;
  private View totalCellClickView;
  private View addressCellClickView;

  /**
   * Views that have both a field and a click handler are found once with findRequiredView, then
   * cast and saved for unbind; views with only a field use findRequiredViewAsType.
   */
  public StoreCheckoutMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.store_checkout_shipping_method_cell, "field 'storeCheckoutShippingMethodCell' and method 'onShippingMethodClick'");
    target.storeCheckoutShippingMethodCell = Utils.castView(view, R.id.store_checkout_shipping_method_cell, "field 'storeCheckoutShippingMethodCell'", RelativeLayout.class);
    shippingMethodCellClickView = view;
    // The debouncing listener from the binding library filters out rapid repeat taps, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShippingMethodClick();
      }
    });
    target.storeCheckoutPaymentText = Utils.findRequiredViewAsType(source, R.id.store_checkout_payment_text, "field 'storeCheckoutPaymentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_checkout_payment_method_cell, "field 'storeCheckoutPaymentMethodCell' and method 'onPaymentMethodClick'");
    target.storeCheckoutPaymentMethodCell = Utils.castView(view, R.id.store_checkout_payment_method_cell, "field 'storeCheckoutPaymentMethodCell'", RelativeLayout.class);
    paymentMethodCellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentMethodClick();
      }
    });
    target.storeCheckoutTotalText = Utils.findRequiredViewAsType(source, R.id.store_checkout_total_text, "field 'storeCheckoutTotalText'", TextView.class);
    target.includingTaxText = Utils.findRequiredViewAsType(source, R.id.including_tax_text, "field 'includingTaxText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_checkout_total_cell, "field 'storeCheckoutTotalCell' and method 'onTotalCellClick'");
    target.storeCheckoutTotalCell = Utils.castView(view, R.id.store_checkout_total_cell, "field 'storeCheckoutTotalCell'", RelativeLayout.class);
    totalCellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTotalCellClick();
      }
    });
    // Binds the root LinearLayout, the layout the fragment measures for its content height and
    // watches for layout changes.
    target.view = Utils.findRequiredViewAsType(source, R.id.store_checkout_main_fragment, "field 'view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.address_cell, "field 'addressCell' and method 'onAddressClick'");
    target.addressCell = Utils.castView(view, R.id.address_cell, "field 'addressCell'", RelativeLayout.class);
    addressCellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick();
      }
    });
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", TextView.class);
    target.addressTitleText = Utils.findRequiredViewAsType(source, R.id.shipping_title_text, "field 'addressTitleText'", TextView.class);
    target.shippingMethodTextView = Utils.findRequiredViewAsType(source, R.id.store_checkout_shipping_method_text, "field 'shippingMethodTextView'", TextView.class);
    target.shippingMethodTitle = Utils.findRequiredViewAsType(source, R.id.shipping_method_title, "field 'shippingMethodTitle'", TextView.class);
    target.paymentMethodTitle = Utils.findRequiredViewAsType(source, R.id.payment_method_title, "field 'paymentMethodTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null once unbind has run, so a second call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeCheckoutShippingMethodCell = null;
    target.storeCheckoutPaymentText = null;
    target.storeCheckoutPaymentMethodCell = null;
    target.storeCheckoutTotalText = null;
    target.includingTaxText = null;
    target.storeCheckoutTotalCell = null;
    target.view = null;
    target.addressCell = null;
    target.addressTextView = null;
    target.addressTitleText = null;
    target.shippingMethodTextView = null;
    target.shippingMethodTitle = null;
    target.paymentMethodTitle = null;

    // With the listeners removed, a later tap cannot call a handler on a fragment whose view
    // fields are now null.
    shippingMethodCellClickView.setOnClickListener(null);
    shippingMethodCellClickView = null;
    paymentMethodCellClickView.setOnClickListener(null);
    paymentMethodCellClickView = null;
    totalCellClickView.setOnClickListener(null);
    totalCellClickView = null;
    addressCellClickView.setOnClickListener(null);
    addressCellClickView = null;

    this.target = null;
  }
}
