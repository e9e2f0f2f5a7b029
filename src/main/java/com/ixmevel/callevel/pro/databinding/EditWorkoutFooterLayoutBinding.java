/*
 * Binds a LinearLayout section holding the workout options header, the warm-up and cool-down
 * checkbox cells, the repetitions cell and the add-interval cell. It has no inflate method.
 * EditWorkoutListFragmentBinding.bind finds the footerLayout view in its own tree and passes it
 * here. bind looks up the five children in order and returns a binding only when all are present.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;

public final class EditWorkoutFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell addInterval;

  @NonNull
  public final MultipleSelectionCheckboxCell cooldownCheckBox;

  @NonNull
  public final ActionCell repetitionsCell;

  @NonNull
  public final MultipleSelectionCheckboxCell warmupCheckBox;

  @NonNull
  public final HeaderCell workoutOptionsTextView;

  private EditWorkoutFooterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell addInterval, @NonNull MultipleSelectionCheckboxCell cooldownCheckBox,
      @NonNull ActionCell repetitionsCell, @NonNull MultipleSelectionCheckboxCell warmupCheckBox,
      @NonNull HeaderCell workoutOptionsTextView) {
    this.rootView = rootView;
    this.addInterval = addInterval;
    this.cooldownCheckBox = cooldownCheckBox;
    this.repetitionsCell = repetitionsCell;
    this.warmupCheckBox = warmupCheckBox;
    this.workoutOptionsTextView = workoutOptionsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView is the already inflated footer view. Its root must be a LinearLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static EditWorkoutFooterLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The first null lookup breaks out of this block with id set to that view, so later views are
    // not searched.
    missingId: {
      id = R.id.addInterval;
      ActionCell addInterval = ViewBindings.findChildViewById(rootView, id);
      if (addInterval == null) {
        break missingId;
      }

      // Both checkbox cells are the same MultipleSelectionCheckboxCell type and are told apart
      // only by id.
      id = R.id.cooldownCheckBox;
      MultipleSelectionCheckboxCell cooldownCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cooldownCheckBox == null) {
        break missingId;
      }

      id = R.id.repetitionsCell;
      ActionCell repetitionsCell = ViewBindings.findChildViewById(rootView, id);
      if (repetitionsCell == null) {
        break missingId;
      }

      id = R.id.warmupCheckBox;
      MultipleSelectionCheckboxCell warmupCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (warmupCheckBox == null) {
        break missingId;
      }

      id = R.id.workoutOptionsTextView;
      HeaderCell workoutOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutOptionsTextView == null) {
        break missingId;
      }

      return new EditWorkoutFooterLayoutBinding((LinearLayout) rootView, addInterval,
          cooldownCheckBox, repetitionsCell, warmupCheckBox, workoutOptionsTextView);
    }
    // Turns the missing id into its resource name for the exception message. The exception also
    // propagates out of EditWorkoutListFragmentBinding.bind when that method is the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
