/*
 * Binds the workout header section, a LinearLayout with a header cell and the workout name edit
 * text. Like the footer binding, it has only bind, which EditWorkoutListFragmentBinding.bind calls
 * with the headerLayout view it found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.HeaderCell;

public final class EditWorkoutHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell workoutDetailTextView;

  @NonNull
  public final BaseEditText workoutNameEditText;

  private EditWorkoutHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell workoutDetailTextView, @NonNull BaseEditText workoutNameEditText) {
    this.rootView = rootView;
    this.workoutDetailTextView = workoutDetailTextView;
    this.workoutNameEditText = workoutNameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWorkoutHeaderLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // With only two lookups, the error names workoutDetailTextView if both views are absent, since
    // it is searched first.
    missingId: {
      id = R.id.workoutDetailTextView;
      HeaderCell workoutDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutDetailTextView == null) {
        break missingId;
      }

      id = R.id.workoutNameEditText;
      BaseEditText workoutNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (workoutNameEditText == null) {
        break missingId;
      }

      // The cast assumes the header's root is a LinearLayout. Any other root type fails with
      // ClassCastException.
      return new EditWorkoutHeaderLayoutBinding((LinearLayout) rootView, workoutDetailTextView,
          workoutNameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
