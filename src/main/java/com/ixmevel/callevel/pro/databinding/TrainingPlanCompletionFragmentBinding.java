/*
 * Binds the training_plan_completion_fragment layout, whose root is a ConstraintLayout, to eleven
 * required views below that root: loading views, completion text and image views, header and value
 * cells, and a button. inflate always inflates detached, attaches only when asked, and delegates
 * to bind. bind resolves the views one by one in a fixed order. The first one that is absent stops
 * the block, and its resource name goes into a NullPointerException. When all are found, the
 * private constructor stores them, so every field is non-null once the binding exists.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class TrainingPlanCompletionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView loadingMessage;

  /**
   * A view with this ID that is not a ConstraintLayout fails at the assignment in bind with
   * ClassCastException, not with the missing-view exception, because the lookup's generic result
   * is cast to the variable's type.
   */
  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final HeaderCell planCompletionRuns;

  @NonNull
  public final ActionCell planCompletionRunsValue;

  @NonNull
  public final ImageView planCompletionStarImage;

  @NonNull
  public final BaseTextView planCompletionSubtitle;

  @NonNull
  public final BaseTextView planCompletionTitle;

  @NonNull
  public final HeaderCell planCompletionTotalDistance;

  @NonNull
  public final ActionCell planCompletionTotalDistanceValue;

  @NonNull
  public final PrimaryButton planCompletionViewPlansButton;

  @NonNull
  public final ProgressBar progressBar;

  private TrainingPlanCompletionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView loadingMessage, @NonNull ConstraintLayout loadingView,
      @NonNull HeaderCell planCompletionRuns, @NonNull ActionCell planCompletionRunsValue,
      @NonNull ImageView planCompletionStarImage, @NonNull BaseTextView planCompletionSubtitle,
      @NonNull BaseTextView planCompletionTitle, @NonNull HeaderCell planCompletionTotalDistance,
      @NonNull ActionCell planCompletionTotalDistanceValue,
      @NonNull PrimaryButton planCompletionViewPlansButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingMessage = loadingMessage;
    this.loadingView = loadingView;
    this.planCompletionRuns = planCompletionRuns;
    this.planCompletionRunsValue = planCompletionRunsValue;
    this.planCompletionStarImage = planCompletionStarImage;
    this.planCompletionSubtitle = planCompletionSubtitle;
    this.planCompletionTitle = planCompletionTitle;
    this.planCompletionTotalDistance = planCompletionTotalDistance;
    this.planCompletionTotalDistanceValue = planCompletionTotalDistanceValue;
    this.planCompletionViewPlansButton = planCompletionViewPlansButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingPlanCompletionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so addView below is the only place the root
    // joins parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.training_plan_completion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingPlanCompletionFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break it still holds the ID that failed.
    int id;
    missingId: {
      // Only the first missing ID is reported. For example, a layout lacking both loadingMessage
      // and progressBar produces a message naming loadingMessage, because it is checked first.
      id = R.id.loadingMessage;
      BaseTextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.plan_completion_runs;
      HeaderCell planCompletionRuns = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionRuns == null) {
        break missingId;
      }

      id = R.id.plan_completion_runs_value;
      ActionCell planCompletionRunsValue = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionRunsValue == null) {
        break missingId;
      }

      id = R.id.plan_completion_star_image;
      ImageView planCompletionStarImage = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionStarImage == null) {
        break missingId;
      }

      id = R.id.plan_completion_subtitle;
      BaseTextView planCompletionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionSubtitle == null) {
        break missingId;
      }

      id = R.id.plan_completion_title;
      BaseTextView planCompletionTitle = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionTitle == null) {
        break missingId;
      }

      id = R.id.plan_completion_total_distance;
      HeaderCell planCompletionTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionTotalDistance == null) {
        break missingId;
      }

      id = R.id.plan_completion_total_distance_value;
      ActionCell planCompletionTotalDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionTotalDistanceValue == null) {
        break missingId;
      }

      id = R.id.plan_completion_view_plans_button;
      PrimaryButton planCompletionViewPlansButton = ViewBindings.findChildViewById(rootView, id);
      if (planCompletionViewPlansButton == null) {
        break missingId;
      }

      // progressBar is checked last, so it is reported only when all ten earlier views were found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TrainingPlanCompletionFragmentBinding((ConstraintLayout) rootView, loadingMessage,
          loadingView, planCompletionRuns, planCompletionRunsValue, planCompletionStarImage,
          planCompletionSubtitle, planCompletionTitle, planCompletionTotalDistance,
          planCompletionTotalDistanceValue, planCompletionViewPlansButton, progressBar);
    }
    // getResourceName turns the int ID into its full package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
