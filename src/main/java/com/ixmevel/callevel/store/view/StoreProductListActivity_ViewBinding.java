/*
 * Binds the toolbar and the product list recycler view from the source view into the target
 * activity; unbind nulls both and then the target reference, so it can run only once.
 */
package com.ixmevel.callevel.store.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreProductListActivity_ViewBinding<T extends StoreProductListActivity> implements Unbinder {
  protected T target;

  public StoreProductListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both fields are set before the constructor returns, so the activity can use them right after
    // binding.
    target.productListRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_list_recycler_view, "field 'productListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.productListRecyclerView = null;

    this.target = null;
  }
}
