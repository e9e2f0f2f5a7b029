/*
 * Connects the confirmation activity's fields to views in its layout and wires the done button,
 * then undoes both on request. The constructor looks up each required view in source by resource
 * id, casts it to the field's type and assigns it straight to the target's fields, so those fields
 * must not be private and must be reachable from this package. Only the done button gets a
 * listener, and its view is kept in a private field so unbind can detach that listener later.
 * unbind nulls every field it set, clears the listener and forgets the target, and it may run only
 * once.
 */
package com.ixmevel.callevel.store.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutConfirmationActivity_ViewBinding<T extends StoreCheckoutConfirmationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * The done button's view, held only so unbind can remove its click listener; the button itself
   * has no field on the target.
   */
  private View view2131362371;

  public StoreCheckoutConfirmationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class, so a layout missing any of these views fails here at bind time rather
    // than later with a null field; the quoted text only names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.thankYouTextView = Utils.findRequiredViewAsType(source, R.id.txt_thank_you, "field 'thankYouTextView'", TextView.class);
    target.emailSentToTextView = Utils.findRequiredViewAsType(source, R.id.txt_email_sent_to, "field 'emailSentToTextView'", TextView.class);
    target.orderNumberTextView = Utils.findRequiredViewAsType(source, R.id.txt_order_number, "field 'orderNumberTextView'", TextView.class);
    target.lineItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_purchased_items, "field 'lineItemsRecyclerView'", RecyclerView.class);
    // The divider fields are bound as plain View, so no cast is made and any view type with this
    // id is accepted.
    target.itemsDivider = Utils.findRequiredView(source, R.id.horizontal_line_divider2, "field 'itemsDivider'");
    target.subTotalTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_sub_total_title, "field 'subTotalTitle'", TextView.class);
    target.subTotalValue = Utils.findRequiredViewAsType(source, R.id.txt_view_sub_total_value, "field 'subTotalValue'", TextView.class);
    target.shippingTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_title, "field 'shippingTitle'", TextView.class);
    target.shippingValue = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_value, "field 'shippingValue'", TextView.class);
    target.taxesTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_taxes_title, "field 'taxesTitle'", TextView.class);
    target.taxesValue = Utils.findRequiredViewAsType(source, R.id.txt_view_taxes_value, "field 'taxesValue'", TextView.class);
    target.subTotalDivider = Utils.findRequiredView(source, R.id.view_divider_sub_total, "field 'subTotalDivider'");
    target.totalTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_total_title, "field 'totalTitle'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.txt_view_total_value, "field 'totalValue'", TextView.class);
    target.totalDivider = Utils.findRequiredView(source, R.id.view_divider_total, "field 'totalDivider'");
    target.shippingAddressSectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_address_title, "field 'shippingAddressSectionTitle'", TextView.class);
    target.shippingAddressLineOne = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_address_line_one, "field 'shippingAddressLineOne'", TextView.class);
    target.shippingAddressLineTwo = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_address_line_two, "field 'shippingAddressLineTwo'", TextView.class);
    target.shippingAddressLineThree = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_address_line_three, "field 'shippingAddressLineThree'", TextView.class);
    target.shippingMethodSectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_method_title, "field 'shippingMethodSectionTitle'", TextView.class);
    target.shippingMethodValue = Utils.findRequiredViewAsType(source, R.id.txt_view_shipping_method_value, "field 'shippingMethodValue'", TextView.class);
    target.billingAddressSectionTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_billing_address_title, "field 'billingAddressSectionTitle'", TextView.class);
    target.billingAddressLineOne = Utils.findRequiredViewAsType(source, R.id.txt_view_billing_address_line_one, "field 'billingAddressLineOne'", TextView.class);
    target.billingAddressLineTwo = Utils.findRequiredViewAsType(source, R.id.txt_view_billing_address_line_two, "field 'billingAddressLineTwo'", TextView.class);
    target.billingAddressLineThree = Utils.findRequiredViewAsType(source, R.id.txt_view_billing_address_line_three, "field 'billingAddressLineThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.store_checkout_confirmation_done_button, "method 'onDoneClick'");
    view2131362371 = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // fast double tap calls onDoneClick once; target is final so the anonymous class can capture
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and throwing here keeps a double unbind from passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.thankYouTextView = null;
    target.emailSentToTextView = null;
    target.orderNumberTextView = null;
    target.lineItemsRecyclerView = null;
    target.itemsDivider = null;
    target.subTotalTitle = null;
    target.subTotalValue = null;
    target.shippingTitle = null;
    target.shippingValue = null;
    target.taxesTitle = null;
    target.taxesValue = null;
    target.subTotalDivider = null;
    target.totalTitle = null;
    target.totalValue = null;
    target.totalDivider = null;
    target.shippingAddressSectionTitle = null;
    target.shippingAddressLineOne = null;
    target.shippingAddressLineTwo = null;
    target.shippingAddressLineThree = null;
    target.shippingMethodSectionTitle = null;
    target.shippingMethodValue = null;
    target.billingAddressSectionTitle = null;
    target.billingAddressLineOne = null;
    target.billingAddressLineTwo = null;
    target.billingAddressLineThree = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the button
    // no longer holds on to it.
    view2131362371.setOnClickListener(null);
    view2131362371 = null;

    this.target = null;
  }
}
