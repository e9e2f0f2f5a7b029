/*
 * Binds a featured item: a ConstraintLayout with a name, a tag line, a go badge image and an
 * included plan photo banner. inflate produces the root and forwards it to bind. bind checks four
 * ids in order, wraps the banner in GuidedWorkoutsPlanPhotosLayoutBinding, and throws
 * NullPointerException naming the first absent id. Every looked-up view is kept as a public field,
 * unlike the other bindings here, which drop some of theirs.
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

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanPhotosLayoutBinding;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsFeaturedItemWithStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView gwMainFeaturedName;

  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwMainFeaturedPhotoBanner;

  @NonNull
  public final BaseTextView gwMainFeaturedTagLine;

  @NonNull
  public final ImageView gwMainPlanItemGoBadge;

  private GuidedWorkoutsFeaturedItemWithStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView gwMainFeaturedName,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwMainFeaturedPhotoBanner,
      @NonNull BaseTextView gwMainFeaturedTagLine, @NonNull ImageView gwMainPlanItemGoBadge) {
    this.rootView = rootView;
    this.gwMainFeaturedName = gwMainFeaturedName;
    this.gwMainFeaturedPhotoBanner = gwMainFeaturedPhotoBanner;
    this.gwMainFeaturedTagLine = gwMainFeaturedTagLine;
    this.gwMainPlanItemGoBadge = gwMainPlanItemGoBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFeaturedItemWithStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view as the item's own root, which bind
    // then casts. Attaching, when asked, is done by hand below.
    View root = inflater.inflate(R.layout.guided_workouts_featured_item_with_style, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of checks: name, photo banner, tag line, go badge. If the name and badge are both
   * missing, the message names gw_main_featured_name.
   */
  @NonNull
  public static GuidedWorkoutsFeaturedItemWithStyleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gw_main_featured_name;
      BaseTextView gwMainFeaturedName = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedName == null) {
        break missingId;
      }

      id = R.id.gw_main_featured_photo_banner;
      View gwMainFeaturedPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedPhotoBanner == null) {
        break missingId;
      }
      // The banner wrapper is built right after its presence check. The tag line and badge are
      // looked up only after that call returns.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwMainFeaturedPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwMainFeaturedPhotoBanner);

      id = R.id.gw_main_featured_tag_line;
      BaseTextView gwMainFeaturedTagLine = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedTagLine == null) {
        break missingId;
      }

      id = R.id.gw_main_plan_item_go_badge;
      ImageView gwMainPlanItemGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemGoBadge == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout, even with all four
      // children present.
      return new GuidedWorkoutsFeaturedItemWithStyleBinding((ConstraintLayout) rootView,
          gwMainFeaturedName, binding_gwMainFeaturedPhotoBanner, gwMainFeaturedTagLine,
          gwMainPlanItemGoBadge);
    }
    // id still holds the last resource tried, so the message names exactly the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
