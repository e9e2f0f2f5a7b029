/*
 * Holds typed references to one styled plan item under a ConstraintLayout root: a card, the plan
 * name with an icon, a difficulty label, a badge image, a holder layout and a photo banner wrapped
 * in its own binding. Both inflate methods end in bind, which resolves each child by id in a fixed
 * order and wraps the banner view in GuidedWorkoutsPlanPhotosLayoutBinding. It returns the holder
 * only when every child is present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsPlanItemWithStylesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView gwMainPlanItemCardview;

  @NonNull
  public final BaseTextView gwMainPlanItemDifficulty;

  @NonNull
  public final ImageView gwMainPlanItemGoBadge;

  @NonNull
  public final BaseTextView gwMainPlanItemName;

  @NonNull
  public final ImageView gwMainPlanItemNameIcon;

  /**
   * The same nested binding type that GuidedWorkoutsPlanDetailsBinding uses for its banner, built
   * here from the view found under gw_main_plan_photo_banner.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwMainPlanPhotoBanner;

  @NonNull
  public final LinearLayout planHolder;

  private GuidedWorkoutsPlanItemWithStylesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView gwMainPlanItemCardview, @NonNull BaseTextView gwMainPlanItemDifficulty,
      @NonNull ImageView gwMainPlanItemGoBadge, @NonNull BaseTextView gwMainPlanItemName,
      @NonNull ImageView gwMainPlanItemNameIcon,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwMainPlanPhotoBanner,
      @NonNull LinearLayout planHolder) {
    this.rootView = rootView;
    this.gwMainPlanItemCardview = gwMainPlanItemCardview;
    this.gwMainPlanItemDifficulty = gwMainPlanItemDifficulty;
    this.gwMainPlanItemGoBadge = gwMainPlanItemGoBadge;
    this.gwMainPlanItemName = gwMainPlanItemName;
    this.gwMainPlanItemNameIcon = gwMainPlanItemNameIcon;
    this.gwMainPlanPhotoBanner = gwMainPlanPhotoBanner;
    this.planHolder = planHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanItemWithStylesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, the item root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanItemWithStylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the item's own root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.guided_workouts_plan_item_with_styles, parent, false);
    // Callers passing true must supply a parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanItemWithStylesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.gw_main_plan_item_cardview;
      // findChildViewById skips the root itself and searches its descendants, so the card has to
      // be a child of the root, not the root.
      CardView gwMainPlanItemCardview = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemCardview == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_difficulty;
      BaseTextView gwMainPlanItemDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemDifficulty == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_go_badge;
      ImageView gwMainPlanItemGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemGoBadge == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_name;
      BaseTextView gwMainPlanItemName = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemName == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_name_icon;
      ImageView gwMainPlanItemNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemNameIcon == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_photo_banner;
      View gwMainPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanPhotoBanner == null) {
        break missingId;
      }
      // The banner is wrapped before plan_holder is looked up, so an exception from this call
      // would come before any report of a missing holder.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwMainPlanPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwMainPlanPhotoBanner);

      id = R.id.plan_holder;
      LinearLayout planHolder = ViewBindings.findChildViewById(rootView, id);
      if (planHolder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // a ClassCastException.
      return new GuidedWorkoutsPlanItemWithStylesBinding((ConstraintLayout) rootView,
          gwMainPlanItemCardview, gwMainPlanItemDifficulty, gwMainPlanItemGoBadge,
          gwMainPlanItemName, gwMainPlanItemNameIcon, binding_gwMainPlanPhotoBanner, planHolder);
    }
    // If plan_holder alone is absent, the banner has already been found and wrapped, and id holds
    // R.id.plan_holder, so that name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
