/*
 * Binds a LinearLayout root that contains a phase header with a name and previous and next
 * buttons, a RecyclerView, plan and swipe containers, and two included layouts: an error view and
 * a plan photo banner. inflate creates the layout and passes its root to bind. bind checks nine
 * ids in order, wraps each included view in its own binding class as soon as it is found, and
 * throws NullPointerException naming the first missing id. The phase header container is verified
 * but not kept, while the other eight become public fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanPhotosLayoutBinding;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsEnrolledViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwEnrolledErrorView;

  @NonNull
  public final BaseTextView gwEnrolledPhasesName;

  @NonNull
  public final BaseButton gwEnrolledPhasesNext;

  @NonNull
  public final BaseButton gwEnrolledPhasesPrevious;

  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner;

  @NonNull
  public final ConstraintLayout gwEnrolledPlanView;

  @NonNull
  public final RecyclerView gwEnrolledRecyclerview;

  @NonNull
  public final ConstraintLayout gwEnrolledSwipeView;

  /**
   * gwEnrolledPhasesHeader is the one parameter not stored in a field.
   */
  private GuidedWorkoutsEnrolledViewBinding(@NonNull LinearLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwEnrolledErrorView,
      @NonNull ConstraintLayout gwEnrolledPhasesHeader, @NonNull BaseTextView gwEnrolledPhasesName,
      @NonNull BaseButton gwEnrolledPhasesNext, @NonNull BaseButton gwEnrolledPhasesPrevious,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner,
      @NonNull ConstraintLayout gwEnrolledPlanView, @NonNull RecyclerView gwEnrolledRecyclerview,
      @NonNull ConstraintLayout gwEnrolledSwipeView) {
    this.rootView = rootView;
    this.gwEnrolledErrorView = gwEnrolledErrorView;
    this.gwEnrolledPhasesName = gwEnrolledPhasesName;
    this.gwEnrolledPhasesNext = gwEnrolledPhasesNext;
    this.gwEnrolledPhasesPrevious = gwEnrolledPhasesPrevious;
    this.gwEnrolledPlanPhotoBanner = gwEnrolledPlanPhotoBanner;
    this.gwEnrolledPlanView = gwEnrolledPlanView;
    this.gwEnrolledRecyclerview = gwEnrolledRecyclerview;
    this.gwEnrolledSwipeView = gwEnrolledSwipeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsEnrolledViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the layout's LinearLayout root and not
    // the parent. There is no parentless overload here, so callers without a container pass null
    // and false.
    View root = inflater.inflate(R.layout.guided_workouts_enrolled_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsEnrolledViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gw_enrolled_error_view;
      View gwEnrolledErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledErrorView == null) {
        break missingId;
      }
      // The error view is wrapped by GuidedWorkoutsErrorLoadingFailsBinding.bind. That method
      // requires gw_error_view_description and gw_error_view_title inside the include and casts
      // its root to ConstraintLayout. A miss there throws from the nested bind before
      // gw_enrolled_phases_header is even looked up here.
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

      id = R.id.gw_enrolled_plan_photo_banner;
      View gwEnrolledPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanPhotoBanner == null) {
        break missingId;
      }
      // The banner is wrapped straight after its presence check, and the wrapper, not the raw
      // view, is what the constructor and public field receive.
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
      ConstraintLayout gwEnrolledSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledSwipeView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout. The header is
      // still passed along even though the constructor drops it.
      return new GuidedWorkoutsEnrolledViewBinding((LinearLayout) rootView,
          binding_gwEnrolledErrorView, gwEnrolledPhasesHeader, gwEnrolledPhasesName,
          gwEnrolledPhasesNext, gwEnrolledPhasesPrevious, binding_gwEnrolledPlanPhotoBanner,
          gwEnrolledPlanView, gwEnrolledRecyclerview, gwEnrolledSwipeView);
    }
    // Handles misses among the nine ids checked directly here. For example, if the error include
    // lacks gw_error_view_title, the message comes from the nested bind and names
    // gw_error_view_title, not gw_enrolled_error_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
