/*
 * Holds typed references to the views of the discount paywall header layout. That layout is a
 * ConstraintLayout root with two background images, a title and a description text view, and a
 * logo image. Callers either inflate the layout through one of the inflate overloads, both of
 * which end in bind, or call bind directly on a root that is already inflated. bind looks up each
 * child by id and builds the binding only when all five are found; otherwise it throws a
 * NullPointerException naming the first missing id. The constructor is private, so every instance
 * comes from bind and each public field is non-null.
 */
package com.ixmevel.callevel.billing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.billing.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentPaywallHeaderDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatImageView lightBackgroundImage;

  @NonNull
  public final BaseTextView offerDescriptionView;

  @NonNull
  public final BaseTextView offerTitleView;

  @NonNull
  public final AppCompatImageView rkLogoView;

  /**
   * Reachable only from bind, after every lookup has succeeded; it stores the references without
   * checking them again.
   */
  private FragmentPaywallHeaderDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatImageView lightBackgroundImage,
      @NonNull BaseTextView offerDescriptionView, @NonNull BaseTextView offerTitleView,
      @NonNull AppCompatImageView rkLogoView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.lightBackgroundImage = lightBackgroundImage;
    this.offerDescriptionView = offerDescriptionView;
    this.offerTitleView = offerTitleView;
    this.rkLogoView = rkLogoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHeaderDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHeaderDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than the parent, which
    // bind relies on; the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_paywall_header_discount, parent, false);
    // A true attachToParent requires a non-null parent, since parent.addView would otherwise throw
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHeaderDiscountBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.background_image;
      // Lookups run in a fixed order and stop at the first miss, so if both offer_title_view and
      // rk_logo_view are absent, only offer_title_view is reported.
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.light_background_image;
      AppCompatImageView lightBackgroundImage = ViewBindings.findChildViewById(rootView, id);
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
      AppCompatImageView rkLogoView = ViewBindings.findChildViewById(rootView, id);
      if (rkLogoView == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentPaywallHeaderDiscountBinding((ConstraintLayout) rootView, backgroundImage,
          lightBackgroundImage, offerDescriptionView, offerTitleView, rkLogoView);
    }
    // getResourceName gives the full package:type/entry name of the id, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
