/*
 * Gives typed access to the loyalty_distance_card layout: one image and three text views under a
 * ConstraintLayout root. inflate builds the tree and then calls bind. bind checks the four ids in
 * a fixed order and throws on the first one it does not find.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyDistanceCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ids used by this card, such as stat_card_image, unit and value, are also used by the other
   * stat cards. They resolve correctly because each lookup searches only below this card's root.
   */
  @NonNull
  public final ImageView statCardImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  private LoyaltyDistanceCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statCardImage, @NonNull TextView title, @NonNull TextView unit,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.statCardImage = statCardImage;
    this.title = title;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyDistanceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyDistanceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the next step. That step runs only if attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.loyalty_distance_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyDistanceCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.stat_card_image;
      // Returns null if the id is absent anywhere below rootView. rootView itself is not matched.
      ImageView statCardImage = ViewBindings.findChildViewById(rootView, id);
      if (statCardImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only after all four lookups have succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new LoyaltyDistanceCardBinding((ConstraintLayout) rootView, statCardImage, title, unit,
          value);
    }
    // For example, if stat_card_image and title are found but unit is absent, id holds R.id.unit
    // and the message names package:id/unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
