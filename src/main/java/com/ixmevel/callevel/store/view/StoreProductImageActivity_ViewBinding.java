/*
 * Binds the product image pager and its page indicator from the source view into the target
 * activity, and unbind clears both again.
 */
package com.ixmevel.callevel.store.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;

public class StoreProductImageActivity_ViewBinding<T extends StoreProductImageActivity> implements Unbinder {
  protected T target;

  public StoreProductImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.productImageViewPager = Utils.findRequiredViewAsType(source, R.id.product_image_view_pager, "field 'productImageViewPager'", StoreProductImageViewPager.class);
    target.productImageIndicator = Utils.findRequiredViewAsType(source, R.id.product_image_indicator, "field 'productImageIndicator'", RKCirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productImageViewPager = null;
    target.productImageIndicator = null;

    // Nulling target last makes any later unbind throw, so each binding is released once.
    this.target = null;
  }
}
