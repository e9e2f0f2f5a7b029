/*
 * Holds typed references to the views of the feed_collection_carousel_cell layout: a
 * ConstraintLayout root with a name text view, a photo image view and a price label. Both inflate
 * methods end in bind, and bind can also be called on a view that is already inflated. bind looks
 * up each child by id in a fixed order and stops at the first one it cannot find. It then throws
 * with that view's resource name, so a binding object exists only when all three children were
 * found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.label.PriceLabel;

public final class FeedCollectionCarouselCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView collectionCarouselName;

  @NonNull
  public final AppCompatImageView collectionCarouselPhoto;

  @NonNull
  public final PriceLabel collectionCarouselPrice;

  /**
   * This is the same object as rootView, because bind casts the root view itself into it. It gives
   * public access to the root, which getRoot also returns.
   */
  @NonNull
  public final ConstraintLayout feedCollectionProductCell;

  private FeedCollectionCarouselCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView collectionCarouselName,
      @NonNull AppCompatImageView collectionCarouselPhoto,
      @NonNull PriceLabel collectionCarouselPrice,
      @NonNull ConstraintLayout feedCollectionProductCell) {
    this.rootView = rootView;
    this.collectionCarouselName = collectionCarouselName;
    this.collectionCarouselPhoto = collectionCarouselPhoto;
    this.collectionCarouselPrice = collectionCarouselPrice;
    this.feedCollectionProductCell = feedCollectionProductCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCollectionCarouselCellBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent, so the inflated root gets no layout params from a container and
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCollectionCarouselCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the parent only
    // supplies layout params here. The addView call below does the attaching, which means
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_collection_carousel_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCollectionCarouselCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run name, then photo, then price. If both the photo and the price are absent, the
      // exception names collection_carousel_photo, because the first failure wins.
      id = R.id.collection_carousel_name;
      BaseTextView collectionCarouselName = ViewBindings.findChildViewById(rootView, id);
      if (collectionCarouselName == null) {
        break missingId;
      }

      id = R.id.collection_carousel_photo;
      AppCompatImageView collectionCarouselPhoto = ViewBindings.findChildViewById(rootView, id);
      if (collectionCarouselPhoto == null) {
        break missingId;
      }

      id = R.id.collection_carousel_price;
      PriceLabel collectionCarouselPrice = ViewBindings.findChildViewById(rootView, id);
      if (collectionCarouselPrice == null) {
        break missingId;
      }

      ConstraintLayout feedCollectionProductCell = (ConstraintLayout) rootView;

      // Both casts throw ClassCastException if the given root is not a ConstraintLayout. This
      // check happens only after all three children were found.
      return new FeedCollectionCarouselCellBinding((ConstraintLayout) rootView,
          collectionCarouselName, collectionCarouselPhoto, collectionCarouselPrice,
          feedCollectionProductCell);
    }
    // getResourceName expands the int id held in id into the full package:type/name string used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
