/*
 * Binds the fragment_elite_signup_discount_offer_content layout, which holds background images, a
 * logo, and offer title and description text, under a ConstraintLayout root. inflate builds the
 * view tree and passes it to bind. bind checks five child views in order and throws with the
 * resource name of the first missing one. The binding stores only the root, so getRoot is its one
 * accessor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentEliteSignupDiscountOfferContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Receives the five checked views in lookup order; the root is the one value it keeps.
   */
  private FragmentEliteSignupDiscountOfferContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView lightBackgroundImage,
      @NonNull BaseTextView offerDescriptionView, @NonNull BaseTextView offerTitleView,
      @NonNull ImageView rkLogoView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_elite_signup_discount_offer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEliteSignupDiscountOfferContentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.light_background_image;
      ImageView lightBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (lightBackgroundImage == null) {
        break missingId;
      }

      id = R.id.offer_description_view;
      BaseTextView offerDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (offerDescriptionView == null) {
        break missingId;
      }

      id = R.id.offer_title_view;
      BaseTextView offerTitleView = ViewBindings.findChildViewById(rootView, id);
      if (offerTitleView == null) {
        break missingId;
      }

      id = R.id.rk_logo_view;
      ImageView rkLogoView = ViewBindings.findChildViewById(rootView, id);
      if (rkLogoView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentEliteSignupDiscountOfferContentBinding((ConstraintLayout) rootView,
          backgroundImage, lightBackgroundImage, offerDescriptionView, offerTitleView, rkLogoView);
    }
    // Example: if only rk_logo_view is absent, the first four checks pass, id ends as
    // R.id.rk_logo_view, and its resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
