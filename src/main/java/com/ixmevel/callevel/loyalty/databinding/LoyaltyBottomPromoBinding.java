/*
 * Gives typed access to the loyalty_bottom_promo layout: a description text and an included promo
 * code container with its own binding. inflate builds the tree and calls bind. bind checks both
 * ids in order, binds the container through its own class and throws on the first absent id.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyBottomPromoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomDescription;

  /**
   * A nested binding object. Its views are reached through its fields, and its top view through
   * its getRoot.
   */
  @NonNull
  public final LoyaltyPromoCodeContainerBinding bottomPromoCodeContainer;

  private LoyaltyBottomPromoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomDescription,
      @NonNull LoyaltyPromoCodeContainerBinding bottomPromoCodeContainer) {
    this.rootView = rootView;
    this.bottomDescription = bottomDescription;
    this.bottomPromoCodeContainer = bottomPromoCodeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyBottomPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyBottomPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to the parent in the next step,
    // and only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.loyalty_bottom_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyBottomPromoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.bottom_description;
      TextView bottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomDescription == null) {
        break missingId;
      }

      id = R.id.bottom_promo_code_container;
      // Found as a plain View, because the container is an included layout that
      // LoyaltyPromoCodeContainerBinding binds next. A miss inside it throws from that class.
      View bottomPromoCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomPromoCodeContainer == null) {
        break missingId;
      }
      LoyaltyPromoCodeContainerBinding bindingBottomPromoCodeContainer = LoyaltyPromoCodeContainerBinding.bind(bottomPromoCodeContainer);

      // The cast requires the root of the layout to be a LinearLayout.
      return new LoyaltyBottomPromoBinding((LinearLayout) rootView, bottomDescription,
          bindingBottomPromoCodeContainer);
    }
    // For example, if bottom_description is found but bottom_promo_code_container is absent, the
    // message names a resource of the form package:id/bottom_promo_code_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
