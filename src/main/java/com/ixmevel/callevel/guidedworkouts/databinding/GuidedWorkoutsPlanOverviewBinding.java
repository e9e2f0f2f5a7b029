/*
 * Holds typed references to the views of the plan overview layout: a title, a description, a tag,
 * a badge image, and two nested bindings for a photo banner and a what-to-expect section. Both
 * inflate methods end in bind, which can also take a view that is already inflated. bind looks up
 * each required child in a fixed order, and the first absent id stops the build with an exception
 * naming that id, so a returned instance never holds a null field.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryTag;

public final class GuidedWorkoutsPlanOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by the photo layout's own bind during this class's bind; the images are
   * reached through it, for example gwPlanPhotoBanner.gwPlanArtPhoto.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwPlanPhotoBanner;

  @NonNull
  public final GuidedWorkoutsPlanWhatToExpectCoachBinding includePlanWhatToExpect;

  @NonNull
  public final PrimaryTag planAllLevels;

  @NonNull
  public final BaseTextView planDescription;

  @NonNull
  public final BaseTextView planTitle;

  @NonNull
  public final AppCompatImageView wktGoBadge;

  private GuidedWorkoutsPlanOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwPlanPhotoBanner,
      @NonNull GuidedWorkoutsPlanWhatToExpectCoachBinding includePlanWhatToExpect,
      @NonNull PrimaryTag planAllLevels, @NonNull BaseTextView planDescription,
      @NonNull BaseTextView planTitle, @NonNull AppCompatImageView wktGoBadge) {
    this.rootView = rootView;
    this.gwPlanPhotoBanner = gwPlanPhotoBanner;
    this.includePlanWhatToExpect = includePlanWhatToExpect;
    this.planAllLevels = planAllLevels;
    this.planDescription = planDescription;
    this.planTitle = planTitle;
    this.wktGoBadge = wktGoBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and this
    // method decides whether to add the root; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.guided_workouts_plan_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each missing view breaks out of this block; reaching its end means all six children were
    // found.
    missingId: {
      id = R.id.gw_plan_photo_banner;
      View gwPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanPhotoBanner == null) {
        break missingId;
      }
      // A missing view inside the banner throws from this nested bind, before the later ids here
      // are checked.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwPlanPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwPlanPhotoBanner);

      id = R.id.include_plan_what_to_expect;
      View includePlanWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (includePlanWhatToExpect == null) {
        break missingId;
      }
      GuidedWorkoutsPlanWhatToExpectCoachBinding binding_includePlanWhatToExpect = GuidedWorkoutsPlanWhatToExpectCoachBinding.bind(includePlanWhatToExpect);

      id = R.id.plan_all_levels;
      PrimaryTag planAllLevels = ViewBindings.findChildViewById(rootView, id);
      if (planAllLevels == null) {
        break missingId;
      }

      id = R.id.plan_description;
      BaseTextView planDescription = ViewBindings.findChildViewById(rootView, id);
      if (planDescription == null) {
        break missingId;
      }

      id = R.id.plan_title;
      BaseTextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.wkt_go_badge;
      AppCompatImageView wktGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (wktGoBadge == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new GuidedWorkoutsPlanOverviewBinding((ConstraintLayout) rootView,
          binding_gwPlanPhotoBanner, binding_includePlanWhatToExpect, planAllLevels,
          planDescription, planTitle, wktGoBadge);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
