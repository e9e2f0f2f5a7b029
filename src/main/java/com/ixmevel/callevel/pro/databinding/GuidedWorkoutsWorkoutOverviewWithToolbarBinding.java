/*
 * Gives typed access to the workout overview screen that wraps the scrollable content together
 * with a toolbar, action buttons, an error view and a progress view. inflate builds the view tree
 * from the layout resource and passes its root to bind, and bind may also be called directly on an
 * existing root. bind looks up ten ids in a fixed order and delegates four of them to other
 * binding classes' bind methods, including the content binding from the overview class, so a
 * failure in a nested layout surfaces as that layout's own missing-view exception. The toolbar is
 * checked and bound but not kept as a field.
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
import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsWorkoutOverviewWithToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton downloadButton;

  @NonNull
  public final BaseButton downloadingButton;

  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView;

  @NonNull
  public final GuidedWorkoutsProgressBarBinding progressBarContainer;

  @NonNull
  public final PrimaryButton startWorkoutButton;

  @NonNull
  public final PrimaryButton upgradeToGoButton;

  @NonNull
  public final ScrollView wktScrollview;

  @NonNull
  public final GuidedWorkoutsWorkoutOverviewBinding wktViewContent;

  /**
   * The toolbar binding is accepted but not assigned to any field, so after construction the
   * toolbar is only reachable by looking it up under getRoot().
   */
  private GuidedWorkoutsWorkoutOverviewWithToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton downloadButton, @NonNull BaseButton downloadingButton,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView,
      @NonNull GuidedWorkoutsProgressBarBinding progressBarContainer,
      @NonNull PrimaryButton startWorkoutButton, @NonNull ToolbarLayoutBinding toolbar,
      @NonNull PrimaryButton upgradeToGoButton, @NonNull ScrollView wktScrollview,
      @NonNull GuidedWorkoutsWorkoutOverviewBinding wktViewContent) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadingButton = downloadingButton;
    this.gwWorkoutErrorView = gwWorkoutErrorView;
    this.progressBarContainer = progressBarContainer;
    this.startWorkoutButton = startWorkoutButton;
    this.upgradeToGoButton = upgradeToGoButton;
    this.wktScrollview = wktScrollview;
    this.wktViewContent = wktViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not applied and the
   * caller must add the returned root to a container itself.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false so that inflate returns the layout's own root,
    // which bind needs; passing parent still lets the inflater build matching layout params.
    // Attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.guided_workouts_workout_overview_with_toolbar, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.download_button;
      PrimaryButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloading_button;
      BaseButton downloadingButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadingButton == null) {
        break missingId;
      }

      id = R.id.gw_workout_error_view;
      View gwWorkoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutErrorView == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its container is found, so a nested missing-view
      // exception can fire before later top-level ids are checked.
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwWorkoutErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwWorkoutErrorView);

      id = R.id.progressBarContainer;
      View progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }
      GuidedWorkoutsProgressBarBinding binding_progressBarContainer = GuidedWorkoutsProgressBarBinding.bind(progressBarContainer);

      id = R.id.start_workout_button;
      PrimaryButton startWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (startWorkoutButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Building the toolbar binding validates the toolbar layout's required views even though the
      // constructor then discards it.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.upgrade_to_go_button;
      PrimaryButton upgradeToGoButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToGoButton == null) {
        break missingId;
      }

      id = R.id.wkt_scrollview;
      ScrollView wktScrollview = ViewBindings.findChildViewById(rootView, id);
      if (wktScrollview == null) {
        break missingId;
      }

      id = R.id.wkt_view_content;
      View wktViewContent = ViewBindings.findChildViewById(rootView, id);
      if (wktViewContent == null) {
        break missingId;
      }
      // The overview bind casts this view to ConstraintLayout and binds its own include in turn,
      // so this single call validates two more layout levels.
      GuidedWorkoutsWorkoutOverviewBinding binding_wktViewContent = GuidedWorkoutsWorkoutOverviewBinding.bind(wktViewContent);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new GuidedWorkoutsWorkoutOverviewWithToolbarBinding((ConstraintLayout) rootView,
          downloadButton, downloadingButton, binding_gwWorkoutErrorView, binding_progressBarContainer,
          startWorkoutButton, binding_toolbar, upgradeToGoButton, wktScrollview,
          binding_wktViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
