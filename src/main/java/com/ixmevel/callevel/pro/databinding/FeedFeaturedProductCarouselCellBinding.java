/*
 * Binds feed_featured_product_carousel_cell, a ConstraintLayout root with one photo image view.
 * Both inflate methods end in bind, which either finds that photo or throws with its resource
 * name.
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

public final class FeedFeaturedProductCarouselCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView featureCarouselPhoto;

  private FeedFeaturedProductCarouselCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView featureCarouselPhoto) {
    this.rootView = rootView;
    this.featureCarouselPhoto = featureCarouselPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFeaturedProductCarouselCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFeaturedProductCarouselCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, and parent only supplies layout params. Attaching
    // with attachToParent true relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.feed_featured_product_carousel_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFeaturedProductCarouselCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // This is the only lookup, so a failure here always reports feature_carousel_photo.
      id = R.id.feature_carousel_photo;
      AppCompatImageView featureCarouselPhoto = ViewBindings.findChildViewById(rootView, id);
      if (featureCarouselPhoto == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root view has another type,
      // even though the photo was found.
      return new FeedFeaturedProductCarouselCellBinding((ConstraintLayout) rootView,
          featureCarouselPhoto);
    }
    // getResourceName turns the id into a readable package:type/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
