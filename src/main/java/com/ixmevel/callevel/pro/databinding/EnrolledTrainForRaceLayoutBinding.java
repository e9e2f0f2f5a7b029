/*
 * Maps a view tree rooted in a LinearLayout to its section header and to a nested weekly workout
 * cell binding. It shares both ids with the run variant above and, like it, offers only bind, so
 * the views must be inflated elsewhere first.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class EnrolledTrainForRaceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell enrolledTrainingSectionHeader;

  @NonNull
  public final TrainingWeeklyWorkoutCellBinding initialWorkoutCell;

  private EnrolledTrainForRaceLayoutBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static EnrolledTrainForRaceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run header, then cell. The label lets any null result skip construction and fall
    // through to the exception with the failing id.
    missingId: {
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
      // This uses the same initial_workout_cell id as the run layout, but here the included view
      // is bound as a TrainingWeeklyWorkoutCellBinding. The nested binding type therefore depends
      // on which of the two layouts the view came from.
      TrainingWeeklyWorkoutCellBinding binding_initialWorkoutCell = TrainingWeeklyWorkoutCellBinding
          .bind(initialWorkoutCell);

      return new EnrolledTrainForRaceLayoutBinding((LinearLayout) rootView,
          enrolledTrainingSectionHeader, binding_initialWorkoutCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
