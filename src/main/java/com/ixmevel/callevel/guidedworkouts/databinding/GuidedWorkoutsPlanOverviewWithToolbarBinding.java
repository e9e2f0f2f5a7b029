/*
 * Holds references to a layout that wraps the plan overview with a toolbar, a scroll view, a
 * button and an error view. bind looks up five children in order, and three of them are included
 * layouts whose bindings are built on the spot. The plan content binding in turn binds its own
 * photo banner and what-to-expect section, so one call here checks three levels of the view tree.
 * A missing view at any level throws before an instance is returned.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsPlanOverviewWithToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound first, so a missing view inside the error layout is reported before the button or scroll
   * view are checked.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView;

  @NonNull
  public final PrimaryButton planButton;

  @NonNull
  public final ScrollView planScrollview;

  @NonNull
  public final GuidedWorkoutsPlanOverviewBinding planViewContent;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private GuidedWorkoutsPlanOverviewWithToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView,
      @NonNull PrimaryButton planButton, @NonNull ScrollView planScrollview,
      @NonNull GuidedWorkoutsPlanOverviewBinding planViewContent,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.gwWorkoutErrorView = gwWorkoutErrorView;
    this.planButton = planButton;
    this.planScrollview = planScrollview;
    this.planViewContent = planViewContent;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent gives layout params, and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_plan_overview_with_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanOverviewWithToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out here with id still set to the view that was not
    // found.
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
      // Runs the full plan overview bind, which checks its own six children and their nested
      // layouts; the field holds that binding, not the raw view.
      GuidedWorkoutsPlanOverviewBinding binding_planViewContent = GuidedWorkoutsPlanOverviewBinding.bind(planViewContent);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new GuidedWorkoutsPlanOverviewWithToolbarBinding((ConstraintLayout) rootView,
          binding_gwWorkoutErrorView, planButton, planScrollview, binding_planViewContent,
          binding_toolbarLayout);
    }
    // Reached only after a break; the message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
