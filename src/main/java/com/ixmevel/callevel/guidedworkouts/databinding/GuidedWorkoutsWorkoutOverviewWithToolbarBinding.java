/*
 * Binds the workout overview screen with a toolbar by inflating its layout, looking up each
 * required child by ID and holding them in final fields. inflate builds the view tree and hands it
 * to bind. bind checks the IDs in a fixed order and wraps four included layouts in their own
 * binding objects: the error view, the progress bar, the toolbar and the overview content. If any
 * required view is absent, bind throws instead of returning a partly filled binding.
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

/**
 * Every public field is non-null once bind returns. Fields typed as other binding classes wrap
 * included layouts rather than plain views.
 */
public final class GuidedWorkoutsWorkoutOverviewWithToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton downloadButton;

  @NonNull
  public final PrimaryButton downloadingButton;

  /**
   * Binding for the included error layout, built from the child found under gw_workout_error_view.
   */
  @NonNull
  public final GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView;

  @NonNull
  public final ConstraintLayout gwWorkoutSubView;

  @NonNull
  public final PrimaryButton intervalsWorkoutButton;

  @NonNull
  public final GuidedWorkoutsProgressBarBinding progressBarContainer;

  @NonNull
  public final PrimaryButton startWorkoutButton;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final PrimaryButton upgradeToGoButton;

  @NonNull
  public final ScrollView wktScrollview;

  /**
   * Binding for the included overview content, so that layout's own children are reached through
   * this field rather than directly.
   */
  @NonNull
  public final GuidedWorkoutsWorkoutOverviewBinding wktViewContent;

  private GuidedWorkoutsWorkoutOverviewWithToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton downloadButton, @NonNull PrimaryButton downloadingButton,
      @NonNull GuidedWorkoutsErrorLoadingFailsBinding gwWorkoutErrorView,
      @NonNull ConstraintLayout gwWorkoutSubView, @NonNull PrimaryButton intervalsWorkoutButton,
      @NonNull GuidedWorkoutsProgressBarBinding progressBarContainer,
      @NonNull PrimaryButton startWorkoutButton, @NonNull ToolbarLayoutBinding toolbarLayout,
      @NonNull PrimaryButton upgradeToGoButton, @NonNull ScrollView wktScrollview,
      @NonNull GuidedWorkoutsWorkoutOverviewBinding wktViewContent) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadingButton = downloadingButton;
    this.gwWorkoutErrorView = gwWorkoutErrorView;
    this.gwWorkoutSubView = gwWorkoutSubView;
    this.intervalsWorkoutButton = intervalsWorkoutButton;
    this.progressBarContainer = progressBarContainer;
    this.startWorkoutButton = startWorkoutButton;
    this.toolbarLayout = toolbarLayout;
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
   * Passes a null parent, so the inflated root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets the parent shape the layout
    // params while still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.guided_workouts_workout_overview_with_toolbar, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true needs a non-null parent; null is only
      // usable in the detached case.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView by ID. The order of the checks decides which ID is reported when
   * several are missing.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutOverviewWithToolbarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.download_button;
      PrimaryButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloading_button;
      PrimaryButton downloadingButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadingButton == null) {
        break missingId;
      }

      id = R.id.gw_workout_error_view;
      View gwWorkoutErrorView = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutErrorView == null) {
        break missingId;
      }
      // An included layout is bound as soon as its root view is found, before the next ID is
      // checked.
      GuidedWorkoutsErrorLoadingFailsBinding binding_gwWorkoutErrorView = GuidedWorkoutsErrorLoadingFailsBinding.bind(gwWorkoutErrorView);

      id = R.id.gw_workout_sub_view;
      ConstraintLayout gwWorkoutSubView = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutSubView == null) {
        break missingId;
      }

      id = R.id.intervals_workout_button;
      PrimaryButton intervalsWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (intervalsWorkoutButton == null) {
        break missingId;
      }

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

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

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
      GuidedWorkoutsWorkoutOverviewBinding binding_wktViewContent = GuidedWorkoutsWorkoutOverviewBinding.bind(wktViewContent);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new GuidedWorkoutsWorkoutOverviewWithToolbarBinding((ConstraintLayout) rootView,
          downloadButton, downloadingButton, binding_gwWorkoutErrorView, gwWorkoutSubView,
          intervalsWorkoutButton, binding_progressBarContainer, startWorkoutButton,
          binding_toolbarLayout, upgradeToGoButton, wktScrollview, binding_wktViewContent);
    }
    // Reached only through a break, so id holds the first missing ID. getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
