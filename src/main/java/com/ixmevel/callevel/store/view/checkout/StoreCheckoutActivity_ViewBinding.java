/*
 * Binds nine views of the checkout screen into the target activity and wires two of them to its
 * handlers: tapping the outer checkout layout calls checkoutDismissed and tapping the primary
 * button calls onPrimaryCtaClicked. The two clickable views are also held in private fields, so
 * unbind can detach their listeners after the activity fields are nulled. A second unbind throws.
 */
package com.ixmevel.callevel.store.view.checkout;

import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;

public class StoreCheckoutActivity_ViewBinding<T extends StoreCheckoutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners, since the target's own fields are nulled first.
   */
  private View storeCheckoutLayoutView;
  private View primaryCtaView;

  public StoreCheckoutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the handler, so a missing-id error points at both uses
    // of this view.
    view = Utils.findRequiredView(source, R.id.store_checkout_layout, "field 'storeCheckoutLayout' and method 'checkoutDismissed'");
    target.storeCheckoutLayout = Utils.castView(view, R.id.store_checkout_layout, "field 'storeCheckoutLayout'", RelativeLayout.class);
    storeCheckoutLayoutView = view;
    // The debouncing listener drops rapid repeat clicks, and it calls the final target parameter
    // rather than this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkoutDismissed();
      }
    });
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // Loading animation and checkout background are bound as plain View with no cast, so any view
    // type with these ids is accepted.
    target.loadingAnimation = Utils.findRequiredView(source, R.id.loading_animation, "field 'loadingAnimation'");
    view = Utils.findRequiredView(source, R.id.primary_cta, "field 'primaryCta' and method 'onPrimaryCtaClicked'");
    target.primaryCta = Utils.castView(view, R.id.primary_cta, "field 'primaryCta'", Button.class);
    primaryCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrimaryCtaClicked();
      }
    });
    target.checkoutBackground = Utils.findRequiredView(source, R.id.checkout_background, "field 'checkoutBackground'");
    target.productsViewPager = Utils.findRequiredViewAsType(source, R.id.products_view_pager, "field 'productsViewPager'", ViewPager.class);
    // The page indicator comes from the id product_image_indicator, the same id the product image
    // screen uses.
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.product_image_indicator, "field 'pageIndicator'", RKCirclePageIndicator.class);
    target.emptyBagText = Utils.findRequiredViewAsType(source, R.id.empty_bag_text, "field 'emptyBagText'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeCheckoutLayout = null;
    target.fragmentContainer = null;
    target.loadingAnimation = null;
    target.primaryCta = null;
    target.checkoutBackground = null;
    target.productsViewPager = null;
    target.pageIndicator = null;
    target.emptyBagText = null;
    target.toolbar = null;

    // Listeners are removed through the saved views because the matching activity fields were
    // already set to null above.
    storeCheckoutLayoutView.setOnClickListener(null);
    storeCheckoutLayoutView = null;
    primaryCtaView.setOnClickListener(null);
    primaryCtaView = null;

    this.target = null;
  }
}
