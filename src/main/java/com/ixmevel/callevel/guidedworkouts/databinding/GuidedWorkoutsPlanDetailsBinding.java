/*
 * Holds typed references to the plan details screen under a LinearLayout root. These include phase
 * navigation controls, an overview cell with a divider, a list, a swipe container and a join
 * button, plus an error view and a photo banner that are each wrapped in their own binding.
 * Callers inflate through either inflate method or pass an existing view to bind, which resolves
 * every child once in a fixed order. The first id that cannot be found stops the lookups and is
 * reported in a NullPointerException. Otherwise the holder is returned with every field non-null.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsPlanDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the error view found in bind, so its contents are reached through
   * GuidedWorkoutsErrorLoadingFailsBinding rather than through this class.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwEnrolledErrorView;

  @NonNull
  public final ConstraintLayout gwEnrolledPhasesHeader;

  @NonNull
  public final BaseTextView gwEnrolledPhasesName;

  @NonNull
  public final BaseButton gwEnrolledPhasesNext;

  @NonNull
  public final BaseButton gwEnrolledPhasesPrevious;

  @NonNull
  public final ActionCell gwEnrolledPlanOverview;

  /**
   * Typed as plain View because bind looks it up with no narrower type; code that needs a subclass
   * must cast it itself.
   */
  @NonNull
  public final View gwEnrolledPlanOverviewDivider;

  /**
   * A nested binding built from the banner view, not the view itself.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner;

  @NonNull
  public final ConstraintLayout gwEnrolledPlanView;

  @NonNull
  public final RecyclerView gwEnrolledRecyclerview;

  @NonNull
  public final LinearLayoutCompat gwEnrolledSwipeView;

  @NonNull
  public final PrimaryButton joinButton;

  /**
   * Private, so instances come only from bind, which supplies every argument after checking that
   * each lookup returned non-null.
   */
  private GuidedWorkoutsPlanDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwEnrolledErrorView,
      @NonNull ConstraintLayout gwEnrolledPhasesHeader, @NonNull BaseTextView gwEnrolledPhasesName,
      @NonNull BaseButton gwEnrolledPhasesNext, @NonNull BaseButton gwEnrolledPhasesPrevious,
      @NonNull ActionCell gwEnrolledPlanOverview, @NonNull View gwEnrolledPlanOverviewDivider,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner,
      @NonNull ConstraintLayout gwEnrolledPlanView, @NonNull RecyclerView gwEnrolledRecyclerview,
      @NonNull LinearLayoutCompat gwEnrolledSwipeView, @NonNull PrimaryButton joinButton) {
    this.rootView = rootView;
    this.gwEnrolledErrorView = gwEnrolledErrorView;
    this.gwEnrolledPhasesHeader = gwEnrolledPhasesHeader;
    this.gwEnrolledPhasesName = gwEnrolledPhasesName;
    this.gwEnrolledPhasesNext = gwEnrolledPhasesNext;
    this.gwEnrolledPhasesPrevious = gwEnrolledPhasesPrevious;
    this.gwEnrolledPlanOverview = gwEnrolledPlanOverview;
    this.gwEnrolledPlanOverviewDivider = gwEnrolledPlanOverviewDivider;
    this.gwEnrolledPlanPhotoBanner = gwEnrolledPlanPhotoBanner;
    this.gwEnrolledPlanView = gwEnrolledPlanView;
    this.gwEnrolledRecyclerview = gwEnrolledRecyclerview;
    this.gwEnrolledSwipeView = gwEnrolledSwipeView;
    this.joinButton = joinButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the flag forced to false makes the returned view the layout root, which bind
    // casts to LinearLayout. Passing true instead would return the parent.
    View root = inflater.inflate(R.layout.guided_workouts_plan_details, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.gw_enrolled_error_view;
      // Lookups run in a fixed order starting here, and the first absent id ends them. When
      // several views are missing, only the earliest in this order is reported.
      View gwEnrolledErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledErrorView == null) {
        break missingId;
      }
      // Wrapped right after it is found and before any later lookup, so an exception from this
      // call would surface before later missing ids are checked.
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwEnrolledErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwEnrolledErrorView);

      id = R.id.gw_enrolled_phases_header;
      ConstraintLayout gwEnrolledPhasesHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPhasesHeader == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_phases_name;
      BaseTextView gwEnrolledPhasesName = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPhasesName == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_phases_next;
      BaseButton gwEnrolledPhasesNext = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPhasesNext == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_phases_previous;
      BaseButton gwEnrolledPhasesPrevious = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPhasesPrevious == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_plan_overview;
      ActionCell gwEnrolledPlanOverview = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanOverview == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_plan_overview_divider;
      View gwEnrolledPlanOverviewDivider = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanOverviewDivider == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_plan_photo_banner;
      View gwEnrolledPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanPhotoBanner == null) {
        break missingId;
      }
      // Same wrapping step as the error view. The banner's own binding is built before the plan
      // view, list, swipe container and join button are looked up.
      GuidedWorkoutsPlanPhotosLayoutBinding binding_gwEnrolledPlanPhotoBanner = GuidedWorkoutsPlanPhotosLayoutBinding.bind(gwEnrolledPlanPhotoBanner);

      id = R.id.gw_enrolled_plan_view;
      ConstraintLayout gwEnrolledPlanView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanView == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_recyclerview;
      RecyclerView gwEnrolledRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledRecyclerview == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_swipe_view;
      LinearLayoutCompat gwEnrolledSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledSwipeView == null) {
        break missingId;
      }

      id = R.id.join_button;
      PrimaryButton joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The two nested bindings are passed in place of the
      // views they wrap.
      return new GuidedWorkoutsPlanDetailsBinding((LinearLayout) rootView,
          binding_gwEnrolledErrorView, gwEnrolledPhasesHeader, gwEnrolledPhasesName,
          gwEnrolledPhasesNext, gwEnrolledPhasesPrevious, gwEnrolledPlanOverview,
          gwEnrolledPlanOverviewDivider, binding_gwEnrolledPlanPhotoBanner, gwEnrolledPlanView,
          gwEnrolledRecyclerview, gwEnrolledSwipeView, joinButton);
    }
    // If the join button alone is absent, every earlier lookup succeeds and id holds
    // R.id.join_button at the break, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
