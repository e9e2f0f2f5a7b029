/*
 * Binds the R.layout.item_rewards_and_benefits layout, exposing its divider and ActionCell. It
 * follows the same pattern as the other bindings: inflate builds the root, bind looks up both
 * children, and then the private constructor is called.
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

public final class ItemRewardsAndBenefitsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ActionCell itemCell;

  /**
   * Private; bind calls it only once both divider and itemCell have been found, so neither field
   * is null.
   */
  private ItemRewardsAndBenefitsBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemRewardsAndBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardsAndBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_rewards_and_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardsAndBenefitsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The lookup order sets which id is reported: if both views are absent, the break happens at
      // divider, so divider is the id named.
      id = R.id.itemCell;
      ActionCell itemCell = ViewBindings.findChildViewById(rootView, id);
      if (itemCell == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type fails with
      // ClassCastException.
      return new ItemRewardsAndBenefitsBinding((ConstraintLayout) rootView, divider, itemCell);
    }
    // id is the id of the first lookup that returned null, turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
