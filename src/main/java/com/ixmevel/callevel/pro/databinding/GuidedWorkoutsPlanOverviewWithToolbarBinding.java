/*
 * Binds the plan overview screen that has a toolbar. It holds an error view, a primary button, a
 * scroll view, the overview content and a toolbar, with the error view, content and toolbar built
 * as nested bindings. Both inflate methods pass the inflated root to bind. bind checks five
 * children in order and calls GuidedWorkoutsPlanOverviewBinding.bind for the content, so a miss
 * deep inside the overview stops binding here too.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsPlanOverviewWithToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView;

  @NonNull
  public final PrimaryButton planButton;

  @NonNull
  public final ScrollView planScrollview;

  /**
   * Nested overview binding, through which the plan title, description and banner are reached.
   */
  @NonNull
  public final GuidedWorkoutsPlanOverviewBinding planViewContent;

  /**
   * Private; it receives the toolbar binding but keeps no field for it, while bind still requires
   * the toolbar view and its layout to be present.
   */
  private GuidedWorkoutsPlanOverviewWithToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView,
      @NonNull PrimaryButton planButton, @NonNull ScrollView planScrollview,
      @NonNull GuidedWorkoutsPlanOverviewBinding planViewContent,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.gwWorkoutErrorView = gwWorkoutErrorView;
    this.planButton = planButton;
    this.planScrollview = planScrollview;
    this.planViewContent = planViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so nothing is attached and the root gets no layout
   * params from a parent; the caller places the view itself.
   */
  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent can supply layout params, then adds the root only
   * when asked. attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_workouts_plan_overview_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each nested bind runs as soon as its root is found. For example, if only the toolbar include
   * is missing, the error view and overview bindings have already been built and id is
   * R.id.toolbar at the throw.
   */
  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.gw_workout_error_view;
      View gwWorkoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutErrorView == null) {
        break missingId;
      }
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwWorkoutErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwWorkoutErrorView);

      id = R.id.plan_button;
      PrimaryButton planButton = ViewBindings.findChildViewById(rootView, id);
      if (planButton == null) {
        break missingId;
      }

      id = R.id.plan_scrollview;
      ScrollView planScrollview = ViewBindings.findChildViewById(rootView, id);
      if (planScrollview == null) {
        break missingId;
      }

      id = R.id.plan_view_content;
      View planViewContent = ViewBindings.findChildViewById(rootView, id);
      if (planViewContent == null) {
        break missingId;
      }
      // The overview's own bind checks its seven children and two more includes, so an error
      // naming plan_title or a banner child can come from this call.
      GuidedWorkoutsPlanOverviewBinding binding_planViewContent = GuidedWorkoutsPlanOverviewBinding.bind(planViewContent);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarLayoutBinding comes from the ui databinding package; its bind runs its own checks
      // on the toolbar layout.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The root must be a ConstraintLayout, or the cast throws a ClassCastException after every
      // lookup has passed.
      return new GuidedWorkoutsPlanOverviewWithToolbarBinding((ConstraintLayout) rootView,
          binding_gwWorkoutErrorView, planButton, planScrollview, binding_planViewContent,
          binding_toolbar);
    }
    // The message names the first missing view by its full resource name, taken from id as it
    // stood when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
