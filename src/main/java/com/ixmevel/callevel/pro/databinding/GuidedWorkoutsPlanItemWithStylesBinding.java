/*
 * Binds one plan item layout: a card, difficulty and name text, a badge image, and an included
 * photo banner whose binding class comes from the guidedworkouts databinding package. inflate
 * builds R.layout.guided_workouts_plan_item_with_styles and passes the root to bind. bind checks
 * five children in order and throws a NullPointerException with the first missing id. The card
 * must be present for bind to succeed, but the binding keeps no field for it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanPhotosLayoutBinding;
import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsPlanItemWithStylesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gwMainPlanItemDifficulty;

  @NonNull
  public final ImageView gwMainPlanItemGoBadge;

  @NonNull
  public final TextView gwMainPlanItemName;

  /**
   * The nested banner binding is created inside this class's bind, so its own required children
   * are checked as part of binding the item.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwMainPlanPhotoBanner;

  /**
   * Private; it receives the card view along with the others but stores only the root, the three
   * plain views and the banner binding.
   */
  private GuidedWorkoutsPlanItemWithStylesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView gwMainPlanItemCardview, @NonNull TextView gwMainPlanItemDifficulty,
      @NonNull ImageView gwMainPlanItemGoBadge, @NonNull TextView gwMainPlanItemName,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwMainPlanPhotoBanner) {
    this.rootView = rootView;
    this.gwMainPlanItemDifficulty = gwMainPlanItemDifficulty;
    this.gwMainPlanItemGoBadge = gwMainPlanItemGoBadge;
    this.gwMainPlanItemName = gwMainPlanItemName;
    this.gwMainPlanPhotoBanner = gwMainPlanPhotoBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false so the parent can supply layout params, then adds the view
   * itself only if attachToParent is true. That flag needs a non-null parent, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static GuidedWorkoutsPlanItemWithStylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_workouts_plan_item_with_styles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The card is checked first, so a layout without gw_main_plan_item_card_view fails on that id
   * even when every other view is present. Because each step overwrites id, the message always
   * names the first absent view in this order.
   */
  @NonNull
  public static GuidedWorkoutsPlanItemWithStylesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gw_main_plan_item_cardview;
      CardView gwMainPlanItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemCardview == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_difficulty;
      TextView gwMainPlanItemDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemDifficulty == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_go_badge;
      ImageView gwMainPlanItemGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemGoBadge == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_name;
      TextView gwMainPlanItemName = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemName == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_photo_banner;
      View gwMainPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanPhotoBanner == null) {
        break missingId;
      }
      // Runs only after the four plain views were found, and may throw on its own with an id from
      // the banner layout.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwMainPlanPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwMainPlanPhotoBanner);

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // lookups have succeeded.
      return new GuidedWorkoutsPlanItemWithStylesBinding((ConstraintLayout) rootView,
          gwMainPlanItemCardview, gwMainPlanItemDifficulty, gwMainPlanItemGoBadge,
          gwMainPlanItemName, binding_gwMainPlanPhotoBanner);
    }
    // Builds the message from the resource name, so it reads as package:id/name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
