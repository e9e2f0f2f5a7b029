/*
 * Binds the workouts_per_week_cell_me_tab layout to a chart FrameLayout, an action cell shown for
 * the no-workout case, a nested section-header binding, and the root LinearLayout exposed again as
 * the cell container. inflate creates the tree and hands its root to bind. bind checks the three
 * children in a fixed order and either returns a complete binding or throws for the first one
 * absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.NavigationSectionHeaderBinding;

public final class WorkoutsPerWeekCellMeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final ActionCell noWorkoutContainer;

  /**
   * Holds the header's own binding, so the header's inner views are reached through it rather than
   * through a plain View.
   */
  @NonNull
  public final NavigationSectionHeaderBinding weeklyWorkoutsHeaderCell;

  @NonNull
  public final LinearLayout workoutsCellContainer;

  private WorkoutsPerWeekCellMeTabBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout chartContainer, @NonNull ActionCell noWorkoutContainer,
      @NonNull NavigationSectionHeaderBinding weeklyWorkoutsHeaderCell,
      @NonNull LinearLayout workoutsCellContainer) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.noWorkoutContainer = noWorkoutContainer;
    this.weeklyWorkoutsHeaderCell = weeklyWorkoutsHeaderCell;
    this.workoutsCellContainer = workoutsCellContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutsPerWeekCellMeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutsPerWeekCellMeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; the addView below attaches
    // the view explicitly and therefore needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.workouts_per_week_cell_me_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutsPerWeekCellMeTabBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be reported by name.
    int id;
    // The lookups run in the order chart, no-workout cell, header; the first null breaks to the
    // throw. For example, a layout missing only the header fails after the other two lookups
    // succeed, and id then holds R.id.weekly_workouts_header_cell.
    missingId: {
      id = R.id.chartContainer;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.noWorkoutContainer;
      ActionCell noWorkoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (noWorkoutContainer == null) {
        break missingId;
      }

      id = R.id.weekly_workouts_header_cell;
      View weeklyWorkoutsHeaderCell = ViewBindings.findChildViewById(rootView, id);
      if (weeklyWorkoutsHeaderCell == null) {
        break missingId;
      }
      // Wraps the header view in its nested binding type before the binding is built.
      NavigationSectionHeaderBinding binding_weeklyWorkoutsHeaderCell = NavigationSectionHeaderBinding.bind(weeklyWorkoutsHeaderCell);

      // The container is the root itself rather than a child, so no lookup or missing-id check
      // applies to it; a root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout workoutsCellContainer = (LinearLayout) rootView;

      return new WorkoutsPerWeekCellMeTabBinding((LinearLayout) rootView, chartContainer,
          noWorkoutContainer, binding_weeklyWorkoutsHeaderCell, workoutsCellContainer);
    }
    // Converts the id of the failed lookup into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
