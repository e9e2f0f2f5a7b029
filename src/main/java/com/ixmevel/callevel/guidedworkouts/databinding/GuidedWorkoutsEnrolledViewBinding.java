/*
 * Holds typed references to the views of the guided_workouts_enrolled_view layout, whose root is a
 * LinearLayout. inflate builds the layout without attaching it, adds it to the parent by hand if
 * asked, then passes the root to bind. bind looks up each required child by id and wraps the two
 * included layouts in their own binding classes. It builds the object only when all nine lookups
 * succeed; otherwise it throws, naming the first id that was not found.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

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

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsEnrolledViewBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot; bind gets it by casting the passed view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a binding for an included layout, not a raw view; it was made by passing the
   * found child to GuidedWorkoutsErrorLoadingFailsBinding.bind.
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

  /**
   * This field is also a nested binding, built from the included photo banner view.
   */
  @NonNull
  public final GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner;

  @NonNull
  public final ConstraintLayout gwEnrolledPlanView;

  @NonNull
  public final RecyclerView gwEnrolledRecyclerview;

  @NonNull
  public final ConstraintLayout gwEnrolledSwipeView;

  private GuidedWorkoutsEnrolledViewBinding(@NonNull LinearLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwEnrolledErrorView,
      @NonNull ConstraintLayout gwEnrolledPhasesHeader, @NonNull BaseTextView gwEnrolledPhasesName,
      @NonNull BaseButton gwEnrolledPhasesNext, @NonNull BaseButton gwEnrolledPhasesPrevious,
      @NonNull GuidedWorkoutsPlanPhotosLayoutBinding gwEnrolledPlanPhotoBanner,
      @NonNull ConstraintLayout gwEnrolledPlanView, @NonNull RecyclerView gwEnrolledRecyclerview,
      @NonNull ConstraintLayout gwEnrolledSwipeView) {
    this.rootView = rootView;
    this.gwEnrolledErrorView = gwEnrolledErrorView;
    this.gwEnrolledPhasesHeader = gwEnrolledPhasesHeader;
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
    // Passing the parent while not attaching lets its layout params apply but keeps the returned
    // view the layout root, which bind needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_enrolled_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsEnrolledViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup break out while id still holds the id being
    // searched for, so the code after the block knows which one failed.
    missingId: {
      id = R.id.gw_enrolled_error_view;
      View gwEnrolledErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledErrorView == null) {
        break missingId;
      }
      // The included layout's root is bound to its own binding class as soon as it is found,
      // before the next lookup.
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
      // An include is looked up as a plain View; its binding class is applied on the next step.
      View gwEnrolledPlanPhotoBanner = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledPlanPhotoBanner == null) {
        break missingId;
      }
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

      // This is reached only when all nine lookups succeed; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new GuidedWorkoutsEnrolledViewBinding((LinearLayout) rootView,
          binding_gwEnrolledErrorView, gwEnrolledPhasesHeader, gwEnrolledPhasesName,
          gwEnrolledPhasesNext, gwEnrolledPhasesPrevious, binding_gwEnrolledPlanPhotoBanner,
          gwEnrolledPlanView, gwEnrolledRecyclerview, gwEnrolledSwipeView);
    }
    // This is reached only through a break, so id is the first child not found; for example, it is
    // gw_enrolled_plan_view when the six lookups before it succeeded, and getResourceName returns
    // its full package, type and entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a null field, so every public
    // field of a built binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
