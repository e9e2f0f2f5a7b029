package com.ixmevel.callevel.training.databinding;

import com.ixmevel.callevel.pro.databinding.TrainingWeeklyWorkoutCellBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.ui.HeaderCell;

/** The type Enrolled train for race layout binding. */
public final class EnrolledTrainForRaceLayoutBinding implements ViewBinding {
  /**
   * Holds the inflated root; getRoot returns it typed as LinearLayout, so bind needs a
   * LinearLayout root.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final HeaderCell enrolledTrainingSectionHeader;

  /**
   * Wraps an included layout as its own binding, so the included layout's children are reached
   * through this field.
   */
  @NonNull public final TrainingWeeklyWorkoutCellBinding initialWorkoutCell;

  private EnrolledTrainForRaceLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull HeaderCell enrolledTrainingSectionHeader,
      @NonNull TrainingWeeklyWorkoutCellBinding initialWorkoutCell) {
    this.rootView = rootView;
    this.enrolledTrainingSectionHeader = enrolledTrainingSectionHeader;
    this.initialWorkoutCell = initialWorkoutCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate enrolled train for race layout binding inflate.
   *
   * @param inflater the inflater
   * @return the enrolled train for race layout binding
   */
  @NonNull
  public static EnrolledTrainForRaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate enrolled train for race layout binding inflate.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the enrolled train for race layout binding
   */
  @NonNull
  public static EnrolledTrainForRaceLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the parent supply layout params without
    // adding the view. The view is added below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.enrolled_train_for_race_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind enrolled train for race layout binding.
   *
   * @param rootView the root view
   * @return the enrolled train for race layout binding
   */
  @NonNull
  public static EnrolledTrainForRaceLayoutBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    missingId:
    {
      id = R.id.enrolled_training_section_header;
      HeaderCell enrolledTrainingSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (enrolledTrainingSectionHeader == null) {
        break missingId;
      }

      id = R.id.initial_workout_cell;
      View initialWorkoutCell = ViewBindings.findChildViewById(rootView, id);
      if (initialWorkoutCell == null) {
        break missingId;
      }
      // The included layout is bound on its own. A view missing inside it fails in that bind call,
      // not here.
      TrainingWeeklyWorkoutCellBinding binding_initialWorkoutCell =
          TrainingWeeklyWorkoutCellBinding.bind(initialWorkoutCell);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new EnrolledTrainForRaceLayoutBinding(
          (LinearLayout) rootView, enrolledTrainingSectionHeader, binding_initialWorkoutCell);
    }
    // Reached only by a break. The message carries the full resource name, in the form
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
