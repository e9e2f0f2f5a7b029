/*
 * Binds the carousel_card_item layout: a ConstraintLayout root holding a photo image and primary
 * and secondary text labels. inflate builds the layout and passes the root to bind. bind looks up
 * the three children in a fixed order, throwing on the first one missing, and then exposes the
 * root a second time as collectionProductCell. A returned binding has all four public fields set.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class CarouselCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView carouselCardPhoto;

  @NonNull
  public final BaseTextView carouselCardPrimary;

  @NonNull
  public final BaseTextView carouselCardSecondary;

  /**
   * Same object as the root and getRoot; bind assigns the root here instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout collectionProductCell;

  private CarouselCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView carouselCardPhoto, @NonNull BaseTextView carouselCardPrimary,
      @NonNull BaseTextView carouselCardSecondary,
      @NonNull ConstraintLayout collectionProductCell) {
    this.rootView = rootView;
    this.carouselCardPhoto = carouselCardPhoto;
    this.carouselCardPrimary = carouselCardPrimary;
    this.carouselCardSecondary = carouselCardSecondary;
    this.collectionProductCell = collectionProductCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; attaching, which needs a non-null parent, follows
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.carousel_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselCardItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Order is photo, primary text, secondary text: a layout missing both text labels reports
      // carousel_card_primary, because the search stops there.
      id = R.id.carousel_card_photo;
      AppCompatImageView carouselCardPhoto = ViewBindings.findChildViewById(rootView, id);
      if (carouselCardPhoto == null) {
        break missingId;
      }

      id = R.id.carousel_card_primary;
      BaseTextView carouselCardPrimary = ViewBindings.findChildViewById(rootView, id);
      if (carouselCardPrimary == null) {
        break missingId;
      }

      id = R.id.carousel_card_secondary;
      BaseTextView carouselCardSecondary = ViewBindings.findChildViewById(rootView, id);
      if (carouselCardSecondary == null) {
        break missingId;
      }

      // The child search cannot return the root, so the root is reused here; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout collectionProductCell = (ConstraintLayout) rootView;

      // The root is cast again for rootView, so both fields refer to one view.
      return new CarouselCardItemBinding((ConstraintLayout) rootView, carouselCardPhoto,
          carouselCardPrimary, carouselCardSecondary, collectionProductCell);
    }
    // Names the last id tried, which is the first missing one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
