/*
 * Binds the guided_workouts_featured_item_with_style layout: a name, a tag line, an ImageView
 * badge, and an included photo banner. inflate builds the layout and calls bind. bind looks the
 * four views up in a fixed order and throws with the id of the first one missing. The banner is
 * stored as a GuidedWorkoutsPlanPhotosLayoutBinding, built from the included layout's root, so
 * callers reach the banner's inner views through that nested object. All fields are final and set
 * once.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsFeaturedItemWithStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView gwMainFeaturedName;

  /**
   * Holds a nested binding, not a view; bind creates it from the view found under
   * R.id.gw_main_featured_photo_banner.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwMainFeaturedPhotoBanner;

  @NonNull
  public final BaseTextView gwMainFeaturedTagLine;

  @NonNull
  public final ImageView gwMainPlanItemGoBadge;

  /**
   * Private, so construction happens only in bind after every lookup has passed.
   */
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
  public static GuidedWorkoutsFeaturedItemWithStyleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFeaturedItemWithStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.guided_workouts_featured_item_with_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFeaturedItemWithStyleBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      id = R.id.gw_main_featured_name;
      BaseTextView gwMainFeaturedName = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedName == null) {
        break missingId;
      }

      id = R.id.gw_main_featured_photo_banner;
      // Fetched as a plain View, because only the binding built from it is kept; it is
      // null-checked before being passed on.
      View gwMainFeaturedPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedPhotoBanner == null) {
        break missingId;
      }
      // Created before the tag line and badge lookups, so if either is missing, this nested
      // binding is discarded and the error names the later id.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwMainFeaturedPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwMainFeaturedPhotoBanner);

      id = R.id.gw_main_featured_tag_line;
      BaseTextView gwMainFeaturedTagLine = ViewBindings.findChildViewById(rootView, id);
      if (gwMainFeaturedTagLine == null) {
        break missingId;
      }

      // If the name, banner and tag line are all found but the badge is not, id holds
      // R.id.gw_main_plan_item_go_badge at the break, and the message names that view.
      id = R.id.gw_main_plan_item_go_badge;
      ImageView gwMainPlanItemGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (gwMainPlanItemGoBadge == null) {
        break missingId;
      }

      // The root cast runs after all lookups, so a root of the wrong type surfaces as
      // ClassCastException here.
      return new GuidedWorkoutsFeaturedItemWithStyleBinding((ConstraintLayout) rootView,
          gwMainFeaturedName, binding_gwMainFeaturedPhotoBanner, gwMainFeaturedTagLine,
          gwMainPlanItemGoBadge);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
