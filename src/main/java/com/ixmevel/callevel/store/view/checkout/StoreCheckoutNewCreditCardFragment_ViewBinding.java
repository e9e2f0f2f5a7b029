/*
 * Connects StoreCheckoutNewCreditCardFragment to its inflated layout. Each bound field is looked
 * up by id in the source view and stored on the target, and five clickable views get listeners
 * that call the fragment's handlers. The title bar and the back button both call
 * onCheckoutBackClicked. unbind reverses all of this by nulling the fragment's fields and
 * detaching the listeners, and it works only once.
 */
package com.ixmevel.callevel.store.view.checkout;

import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

/**
 * Holds the fragment until unbind; the type parameter lets subclasses of the fragment be bound by
 * the same code.
 */
public class StoreCheckoutNewCreditCardFragment_ViewBinding<T extends StoreCheckoutNewCreditCardFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept here so unbind can still remove its listener after the fragment's
   * fields are cleared.
   */
  private View view2131362064;

  private View view2131363454;

  private View view2131361939;

  private View view2131362222;

  private View view2131363239;

  public StoreCheckoutNewCreditCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a required view is missing from the
    // layout.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", RelativeLayout.class);
    // This view is both the checkoutTitleBar field and a click target, so it is found once, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.store_checkout_title_bar, "field 'checkoutTitleBar' and method 'onCheckoutBackClicked'");
    target.checkoutTitleBar = Utils.castView(view, R.id.store_checkout_title_bar, "field 'checkoutTitleBar'", RelativeLayout.class);
    view2131362064 = view;
    // DebouncingOnClickListener ignores taps that follow too closely, so a quick double tap cannot
    // start two exits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutBackClicked();
      }
    });
    target.checkoutTitleView = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'checkoutTitleView'", TextView.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'contentScrollView'", ScrollView.class);
    target.nameCell = Utils.findRequiredViewAsType(source, R.id.name_cell_view, "field 'nameCell'", StoreCreditCardCell.class);
    target.cardNumberCell = Utils.findRequiredViewAsType(source, R.id.card_number_cell_view, "field 'cardNumberCell'", StoreCreditCardCell.class);
    target.ccvCell = Utils.findRequiredViewAsType(source, R.id.ccv_cell_view, "field 'ccvCell'", StoreCreditCardCell.class);
    view = Utils.findRequiredView(source, R.id.expiration_text_view, "field 'expirationDateText' and method 'onExpirationClick'");
    target.expirationDateText = Utils.castView(view, R.id.expiration_text_view, "field 'expirationDateText'", TextInputEditText.class);
    view2131362222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpirationClick();
      }
    });
    target.billingAddressText = Utils.findRequiredViewAsType(source, R.id.billing_address_text, "field 'billingAddressText'", TextView.class);
    target.billingAddressTitle = Utils.findRequiredViewAsType(source, R.id.credit_card_billing_address_title, "field 'billingAddressTitle'", TextView.class);
    target.orText = Utils.findRequiredViewAsType(source, R.id.credit_card_or, "field 'orText'", TextView.class);
    // The back button is not a field; it is looked up only to attach the same back handler as the
    // title bar.
    view = Utils.findRequiredView(source, R.id.store_checkout_back, "method 'onCheckoutBackClicked'");
    view2131363454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_card_billing_address_cell, "method 'billingAddressCellClicked'");
    view2131361939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.billingAddressCellClicked();
      }
    });
    // The scan button goes to scanCreditCardClicked, which opens the card.io scanner.
    view = Utils.findRequiredView(source, R.id.scan_credit_card, "method 'scanCreditCardClicked'");
    view2131363239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanCreditCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view = null;
    target.checkoutTitleBar = null;
    target.checkoutTitleView = null;
    target.contentScrollView = null;
    target.nameCell = null;
    target.cardNumberCell = null;
    target.ccvCell = null;
    target.expirationDateText = null;
    target.billingAddressText = null;
    target.billingAddressTitle = null;
    target.orText = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // handler objects.
    view2131362064.setOnClickListener(null);
    view2131362064 = null;
    view2131362222.setOnClickListener(null);
    view2131362222 = null;
    view2131363454.setOnClickListener(null);
    view2131363454 = null;
    view2131361939.setOnClickListener(null);
    view2131361939 = null;
    view2131363239.setOnClickListener(null);
    view2131363239 = null;

    this.target = null;
  }
}
