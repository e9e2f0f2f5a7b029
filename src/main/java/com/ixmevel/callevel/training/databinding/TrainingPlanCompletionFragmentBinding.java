/*
 * Holds typed references to the training_plan_completion_fragment layout. It has a
 * ConstraintLayout root, loading views (loadingView, loadingMessage, progressBar) and completion
 * content: title, subtitle, star image, two HeaderCell and ActionCell pairs, and a PrimaryButton.
 * bind must find all eleven children before it builds the binding, and the first missing one stops
 * it with an exception. Both inflate overloads end in bind, and the fields never change once set.
 */
package com.ixmevel.callevel.training.databinding;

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

import com.ixmevel.callevel.training.R;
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
   * A ConstraintLayout found as a child by id. It is a different object from rootView, even though
   * both have the same type.
   */
  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final HeaderCell planCompletionRuns;

  /**
   * The HeaderCell and ActionCell fields pair up by name: planCompletionRuns with
   * planCompletionRunsValue, and planCompletionTotalDistance with
   * planCompletionTotalDistanceValue. Each one is looked up and stored on its own.
   */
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

  /**
   * Does no checks of its own; every argument has already been found non-null by bind.
   */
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
  public static TrainingPlanCompletionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent and no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrainingPlanCompletionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater, so bind gets the ConstraintLayout root. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.training_plan_completion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrainingPlanCompletionFragmentBinding bind(@NonNull View rootView) {
    // id tracks the current lookup across eleven steps. For example, if loadingMessage is found
    // but loadingView is not, the block breaks with id equal to R.id.loadingView, and the message
    // names id/loadingView.
    int id;
    missingId: {
      // These R.id names must match the layout's ids exactly, including the mix of camelCase
      // (loadingMessage, loadingView, progressBar) and snake_case forms.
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

      // progressBar is looked up last, so it is reported only when all ten earlier views were
      // found.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new TrainingPlanCompletionFragmentBinding((ConstraintLayout) rootView, loadingMessage,
          loadingView, planCompletionRuns, planCompletionRunsValue, planCompletionStarImage,
          planCompletionSubtitle, planCompletionTitle, planCompletionTotalDistance,
          planCompletionTotalDistanceValue, planCompletionViewPlansButton, progressBar);
    }
    // Converts the remembered id to its package:id/entry name and throws a NullPointerException
    // with it, so no binding with a null field can exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
