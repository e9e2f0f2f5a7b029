/*
 * Looks up each view of the checkout-total screen in the source hierarchy, casts it to its
 * expected type and stores it in the fragment's fields; a missing id makes Utils throw with the
 * field name in the message. The title cell also gets a debouncing click listener that forwards to
 * onNavigationBackClicked. unbind undoes all of this by nulling every field, detaching that
 * listener and clearing target, so it works only once and a second call throws
 * IllegalStateException. The constructor runs on the UI thread, before the fragment reads any of
 * these fields.
 */
package com.ixmevel.callevel.store.view.checkout;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutTotalFragment_ViewBinding<T extends StoreCheckoutTotalFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the title cell so unbind can still detach its listener after the fragment's field has
   * been nulled.
   */
  private View view2131362064;

  @UiThread
  public StoreCheckoutTotalFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.storeCheckoutTitleBackButton = Utils.findRequiredViewAsType(source, R.id.store_checkout_title_back_button_icon, "field 'storeCheckoutTitleBackButton'", ImageButton.class);
    target.storeCheckoutTitle = Utils.findRequiredViewAsType(source, R.id.store_checkout_title_text, "field 'storeCheckoutTitle'", TextView.class);
    // Uses the plain lookup because this one view both fills a field and receives a listener, and
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.store_checkout_title_cell, "field 'storeCheckoutTitleCell' and method 'onNavigationBackClicked'");
    target.storeCheckoutTitleCell = Utils.castView(view, R.id.store_checkout_title_cell, "field 'storeCheckoutTitleCell'", RelativeLayout.class);
    view2131362064 = view;
    // The debouncing listener drops repeat taps that arrive before the current one is handled, so
    // back navigation does not fire twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationBackClicked();
      }
    });
    target.subtitleTitle = Utils.findRequiredViewAsType(source, R.id.store_subtotal_title, "field 'subtitleTitle'", TextView.class);
    target.subtitleValue = Utils.findRequiredViewAsType(source, R.id.store_subtotal_value, "field 'subtitleValue'", TextView.class);
    target.shippingTitle = Utils.findRequiredViewAsType(source, R.id.store_shipping_title, "field 'shippingTitle'", TextView.class);
    target.shippingValue = Utils.findRequiredViewAsType(source, R.id.store_shipping_value, "field 'shippingValue'", TextView.class);
    target.taxTitle = Utils.findRequiredViewAsType(source, R.id.store_tax_title, "field 'taxTitle'", TextView.class);
    target.taxValue = Utils.findRequiredViewAsType(source, R.id.store_tax_value, "field 'taxValue'", TextView.class);
    // Bound as a plain View with no cast, since the fragment only needs it as a View.
    target.totalDivider = Utils.findRequiredView(source, R.id.store_total_divider, "field 'totalDivider'");
    target.totalTitle = Utils.findRequiredViewAsType(source, R.id.store_total_title, "field 'totalTitle'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.store_total_value, "field 'totalValue'", TextView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.store_checkout_total_view, "field 'view'", RelativeLayout.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.store_checkout_total_scrollview, "field 'contentScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeCheckoutTitleBackButton = null;
    target.storeCheckoutTitle = null;
    target.storeCheckoutTitleCell = null;
    target.subtitleTitle = null;
    target.subtitleValue = null;
    target.shippingTitle = null;
    target.shippingValue = null;
    target.taxTitle = null;
    target.taxValue = null;
    target.totalDivider = null;
    target.totalTitle = null;
    target.totalValue = null;
    target.view = null;
    target.contentScrollView = null;

    // Goes through the held reference because target.storeCheckoutTitleCell is already null at
    // this point.
    view2131362064.setOnClickListener(null);
    view2131362064 = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
