/*
 * Binds the feature-discount variant of the alternative paywall header. Its ConstraintLayout root
 * holds two title lines, a details text, a banner with a badge image, a divider and three item
 * containers, each item with its own icon and text. Either inflate overload inflates the layout
 * without attaching it, optionally adds it to the parent, and passes the root to bind. bind
 * resolves fifteen children by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing id. Instances come only from bind, so every public
 * field refers to a view that was found.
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

public final class FragmentPaywallHeaderGenericAltFeatureDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each item's container, icon and text are separate fields, each found by its own id lookup from
   * the root. Container fields start with goSignUpGw while icon and text fields start with
   * goSignupGw, matching their ids.
   */
  @NonNull
  public final ConstraintLayout goSignUpGwFirstItem;

  @NonNull
  public final ConstraintLayout goSignUpGwSecondItem;

  @NonNull
  public final ConstraintLayout goSignUpGwThirdItem;

  @NonNull
  public final BaseTextView goSignupDetails1;

  @NonNull
  public final BaseTextView goSignupGwBanner;

  @NonNull
  public final AppCompatImageView goSignupGwBannerBadge;

  @NonNull
  public final AppCompatImageView goSignupGwFirstItemIcon;

  @NonNull
  public final BaseTextView goSignupGwFirstItemText;

  @NonNull
  public final AppCompatImageView goSignupGwSecondItemIcon;

  @NonNull
  public final BaseTextView goSignupGwSecondItemText;

  @NonNull
  public final AppCompatImageView goSignupGwThirdItemIcon;

  /**
   * The field name matches its id, goSignupGwThridItemText, so code reaching the third item's text
   * must use this spelling.
   */
  @NonNull
  public final BaseTextView goSignupGwThridItemText;

  @NonNull
  public final BaseTextView goSignupGwTitle1;

  @NonNull
  public final BaseTextView goSignupGwTitle2;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View paywallHeaderDivider;

  /**
   * Sixteen arguments, many sharing a type, are matched by position; bind passes them in the same
   * order in which the fields are declared.
   */
  private FragmentPaywallHeaderGenericAltFeatureDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout goSignUpGwFirstItem, @NonNull ConstraintLayout goSignUpGwSecondItem,
      @NonNull ConstraintLayout goSignUpGwThirdItem, @NonNull BaseTextView goSignupDetails1,
      @NonNull BaseTextView goSignupGwBanner, @NonNull AppCompatImageView goSignupGwBannerBadge,
      @NonNull AppCompatImageView goSignupGwFirstItemIcon,
      @NonNull BaseTextView goSignupGwFirstItemText,
      @NonNull AppCompatImageView goSignupGwSecondItemIcon,
      @NonNull BaseTextView goSignupGwSecondItemText,
      @NonNull AppCompatImageView goSignupGwThirdItemIcon,
      @NonNull BaseTextView goSignupGwThridItemText, @NonNull BaseTextView goSignupGwTitle1,
      @NonNull BaseTextView goSignupGwTitle2, @NonNull View paywallHeaderDivider) {
    this.rootView = rootView;
    this.goSignUpGwFirstItem = goSignUpGwFirstItem;
    this.goSignUpGwSecondItem = goSignUpGwSecondItem;
    this.goSignUpGwThirdItem = goSignUpGwThirdItem;
    this.goSignupDetails1 = goSignupDetails1;
    this.goSignupGwBanner = goSignupGwBanner;
    this.goSignupGwBannerBadge = goSignupGwBannerBadge;
    this.goSignupGwFirstItemIcon = goSignupGwFirstItemIcon;
    this.goSignupGwFirstItemText = goSignupGwFirstItemText;
    this.goSignupGwSecondItemIcon = goSignupGwSecondItemIcon;
    this.goSignupGwSecondItemText = goSignupGwSecondItemText;
    this.goSignupGwThirdItemIcon = goSignupGwThirdItemIcon;
    this.goSignupGwThridItemText = goSignupGwThridItemText;
    this.goSignupGwTitle1 = goSignupGwTitle1;
    this.goSignupGwTitle2 = goSignupGwTitle2;
    this.paywallHeaderDivider = paywallHeaderDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltFeatureDiscountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates the header without a parent, so no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltFeatureDiscountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated ConstraintLayout itself. A true
    // attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_paywall_header_generic_alt_feature_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHeaderGenericAltFeatureDiscountBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.goSignUpGwFirstItem;
      // Containers are resolved first, in item order. If goSignUpGwSecondItem and goSignupGwTitle1
      // are both absent, the exception names goSignUpGwSecondItem.
      ConstraintLayout goSignUpGwFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (goSignUpGwFirstItem == null) {
        break missingId;
      }

      id = R.id.goSignUpGwSecondItem;
      ConstraintLayout goSignUpGwSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (goSignUpGwSecondItem == null) {
        break missingId;
      }

      id = R.id.goSignUpGwThirdItem;
      ConstraintLayout goSignUpGwThirdItem = ViewBindings.findChildViewById(rootView, id);
      if (goSignUpGwThirdItem == null) {
        break missingId;
      }

      id = R.id.goSignupDetails1;
      BaseTextView goSignupDetails1 = ViewBindings.findChildViewById(rootView, id);
      if (goSignupDetails1 == null) {
        break missingId;
      }

      id = R.id.goSignupGwBanner;
      BaseTextView goSignupGwBanner = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwBanner == null) {
        break missingId;
      }

      id = R.id.goSignupGwBannerBadge;
      // The badge is checked right after the banner text, before any item icon.
      AppCompatImageView goSignupGwBannerBadge = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwBannerBadge == null) {
        break missingId;
      }

      id = R.id.goSignupGwFirstItemIcon;
      // Icons and texts alternate per item: the first icon and first text, then the second pair,
      // then the third.
      AppCompatImageView goSignupGwFirstItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwFirstItemIcon == null) {
        break missingId;
      }

      id = R.id.goSignupGwFirstItemText;
      BaseTextView goSignupGwFirstItemText = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwFirstItemText == null) {
        break missingId;
      }

      id = R.id.goSignupGwSecondItemIcon;
      AppCompatImageView goSignupGwSecondItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwSecondItemIcon == null) {
        break missingId;
      }

      id = R.id.goSignupGwSecondItemText;
      BaseTextView goSignupGwSecondItemText = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwSecondItemText == null) {
        break missingId;
      }

      id = R.id.goSignupGwThirdItemIcon;
      AppCompatImageView goSignupGwThirdItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwThirdItemIcon == null) {
        break missingId;
      }

      id = R.id.goSignupGwThridItemText;
      BaseTextView goSignupGwThridItemText = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwThridItemText == null) {
        break missingId;
      }

      id = R.id.goSignupGwTitle1;
      // The two title lines are checked only after every item view has been found.
      BaseTextView goSignupGwTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwTitle1 == null) {
        break missingId;
      }

      id = R.id.goSignupGwTitle2;
      BaseTextView goSignupGwTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (goSignupGwTitle2 == null) {
        break missingId;
      }

      id = R.id.paywallHeaderDivider;
      // The divider is the last lookup, so reaching the constructor means all fifteen children
      // exist.
      View paywallHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (paywallHeaderDivider == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root of another type with every child present
      // throws ClassCastException rather than the missing-view exception.
      return new FragmentPaywallHeaderGenericAltFeatureDiscountBinding((ConstraintLayout) rootView,
          goSignUpGwFirstItem, goSignUpGwSecondItem, goSignUpGwThirdItem, goSignupDetails1,
          goSignupGwBanner, goSignupGwBannerBadge, goSignupGwFirstItemIcon, goSignupGwFirstItemText,
          goSignupGwSecondItemIcon, goSignupGwSecondItemText, goSignupGwThirdItemIcon,
          goSignupGwThridItemText, goSignupGwTitle1, goSignupGwTitle2, paywallHeaderDivider);
    }
    // id still holds the value from the failed lookup, because each break exits before the next
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
