/*
 * Binds an existing view tree with a LinearLayout root to a section header and to a nested row
 * binding for the included initial_workout_cell. Only bind is offered, so the caller must already
 * have the views inflated.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class EnrolledRunForRaceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell enrolledTrainingSectionHeader;

  @NonNull
  public final RxWorkoutRowBinding initialWorkoutCell;

  private EnrolledRunForRaceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell enrolledTrainingSectionHeader,
      @NonNull RxWorkoutRowBinding initialWorkoutCell) {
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
  public static EnrolledRunForRaceLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The header is checked first, then the included cell. A missing view breaks to the throw with
    // id still holding the id that failed.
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
      // The view found under initial_workout_cell is the root of an included layout and is wrapped
      // in RxWorkoutRowBinding. Its bind runs only after the lookup proved the view exists.
      RxWorkoutRowBinding binding_initialWorkoutCell = RxWorkoutRowBinding.bind(initialWorkoutCell);

      return new EnrolledRunForRaceLayoutBinding((LinearLayout) rootView,
          enrolledTrainingSectionHeader, binding_initialWorkoutCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
