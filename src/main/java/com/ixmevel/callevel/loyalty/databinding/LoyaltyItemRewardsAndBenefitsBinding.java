/*
 * Holds typed references to a list item whose ConstraintLayout root contains a divider view and an
 * ActionCell. Both inflate methods end in bind, which looks up the two children by id in a fixed
 * order. It builds the holder only when both are found; otherwise it throws a NullPointerException
 * naming the first id not found.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class LoyaltyItemRewardsAndBenefitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ActionCell itemCell;

  private LoyaltyItemRewardsAndBenefitsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ActionCell itemCell) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemCell = itemCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyItemRewardsAndBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyItemRewardsAndBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, while still giving the parent, lets the parent supply
    // layout params. The conditional addView then does the attaching itself.
    View root = inflater.inflate(R.layout.loyalty_item_rewards_and_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyItemRewardsAndBenefitsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This point is reached only after the divider was found. If both views are missing, the
      // divider id is the one reported, because it is checked first.
      id = R.id.itemCell;
      ActionCell itemCell = ViewBindings.findChildViewById(rootView, id);
      if (itemCell == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the bound view is a ConstraintLayout.
      return new LoyaltyItemRewardsAndBenefitsBinding((ConstraintLayout) rootView, divider,
          itemCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
