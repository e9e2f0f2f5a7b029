/*
 * Binds the seven view fields of a shopping-bag item holder by looking up each required view id in
 * the item's inflated layout, and clears those fields again on unbind. The constructor does all
 * lookups at once, so the holder's fields are usable right after it returns. unbind must follow
 * the constructor and may run only once, because it drops the target reference it checks.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.ResizeTextView;

public class StoreCheckoutActivity$ShoppingBagAdapter$ShoppingBagViewHolder_ViewBinding<T extends StoreCheckoutActivity.ShoppingBagAdapter.ShoppingBagViewHolder> implements Unbinder {
  protected T target;

  public StoreCheckoutActivity$ShoppingBagAdapter$ShoppingBagViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view has
    // another type; the quoted field name goes into that error message.
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.productTitle, "field 'productTitle'", ResizeTextView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.sizeTextView, "field 'sizeTextView'", TextView.class);
    target.widthTextView = Utils.findRequiredViewAsType(source, R.id.widthTextView, "field 'widthTextView'", TextView.class);
    target.colorTextView = Utils.findRequiredViewAsType(source, R.id.colorTextView, "field 'colorTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantityTextView, "field 'quantityTextView'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.removeButton, "field 'removeButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productTitle = null;
    target.sizeTextView = null;
    target.widthTextView = null;
    target.colorTextView = null;
    target.quantityTextView = null;
    target.productImage = null;
    target.removeButton = null;

    // Dropping the reference releases the holder and marks the binding as cleared for the check
    // above.
    this.target = null;
  }
}
