/*
 * Looks up seven views in the source view and stores each in a field of the target activity, and
 * unbind later nulls all seven. The constructor needs a source that contains every listed id.
 */
package com.ixmevel.callevel.store.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreProductCollectionActivity_ViewBinding<T extends StoreProductCollectionActivity> implements Unbinder {
  protected T target;

  public StoreProductCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at construction with a message naming the field if the id is missing or
    // the view is of another class.
    target.productCollectionView = Utils.findRequiredViewAsType(source, R.id.productCollectionView, "field 'productCollectionView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", RelativeLayout.class);
    target.discountEyebrow = Utils.findRequiredViewAsType(source, R.id.discount_eyebrow, "field 'discountEyebrow'", RelativeLayout.class);
    target.stickerText = Utils.findRequiredViewAsType(source, R.id.sticker_text, "field 'stickerText'", TextView.class);
    target.bannerText = Utils.findRequiredViewAsType(source, R.id.banner_text, "field 'bannerText'", TextView.class);
    // The title field is filled from the view with id name.
    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productCollectionView = null;
    target.toolbar = null;
    target.loadingAnimation = null;
    target.discountEyebrow = null;
    target.stickerText = null;
    target.bannerText = null;
    target.title = null;

    this.target = null;
  }
}
