/*
 * Binds the three required children of the loyalty menu item layout, two image views and a text
 * view, below a ConstraintLayout root. bind checks them in order and returns the filled holder, or
 * throws a NullPointerException naming the first missing id.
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

public final class MeMenuItemLoyaltyWithBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final BaseTextView points;

  @NonNull
  public final ImageView redDot;

  private MeMenuItemLoyaltyWithBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull BaseTextView points, @NonNull ImageView redDot) {
    this.rootView = rootView;
    this.icon = icon;
    this.points = points;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeMenuItemLoyaltyWithBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the view only when asked. The one-argument form passes no
   * parent, so the root's layout parameters from the layout file are not resolved against any
   * parent.
   */
  @NonNull
  public static MeMenuItemLoyaltyWithBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.me_menu_item_loyalty_with_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeMenuItemLoyaltyWithBadgeBinding bind(@NonNull View rootView) {
    int id;
    // If icon and points exist but red_dot does not, id equals R.id.red_dot at the break, the
    // exception names it, and no binding is returned.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.points;
      BaseTextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.red_dot;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even with all three
      // children present.
      return new MeMenuItemLoyaltyWithBadgeBinding((ConstraintLayout) rootView, icon, points,
          redDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
