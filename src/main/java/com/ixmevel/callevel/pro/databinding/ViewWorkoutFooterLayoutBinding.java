/*
 * Holds references to the four cells of a LinearLayout-rooted options block: two
 * SingleSelectionCheckmarkCell views, an ActionCell and a HeaderCell. bind looks them up by ID in
 * a fixed order. It either builds the binding from all four or throws a NullPointerException with
 * the name of the first ID that returned null. The class inflates nothing itself; it is bound onto
 * a tree made elsewhere, such as the footer block bound by ViewWorkoutListFragmentBinding.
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
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;

@SuppressWarnings("all")
public final class ViewWorkoutFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both checkbox fields share the SingleSelectionCheckmarkCell type, so only the ID tells them
   * apart; swapping the IDs in the layout would swap the fields without any error.
   */
  @NonNull
  public final SingleSelectionCheckmarkCell cooldownCheckBox;

  @NonNull
  public final ActionCell repetitionsCell;

  @NonNull
  public final SingleSelectionCheckmarkCell warmupCheckBox;

  @NonNull
  public final HeaderCell workoutOptionsTextView;

  private ViewWorkoutFooterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SingleSelectionCheckmarkCell cooldownCheckBox,
      @NonNull ActionCell repetitionsCell, @NonNull SingleSelectionCheckmarkCell warmupCheckBox,
      @NonNull HeaderCell workoutOptionsTextView) {
    this.rootView = rootView;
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

  @NonNull
  public static ViewWorkoutFooterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookup runs cooldown, repetitions, warmup, then header; when several are missing, the
    // earliest in this order is the one reported.
    missingId: {
      id = R.id.cooldownCheckBox;
      SingleSelectionCheckmarkCell cooldownCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cooldownCheckBox == null) {
        break missingId;
      }

      id = R.id.repetitionsCell;
      ActionCell repetitionsCell = ViewBindings.findChildViewById(rootView, id);
      if (repetitionsCell == null) {
        break missingId;
      }

      id = R.id.warmupCheckBox;
      SingleSelectionCheckmarkCell warmupCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (warmupCheckBox == null) {
        break missingId;
      }

      id = R.id.workoutOptionsTextView;
      HeaderCell workoutOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutOptionsTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException; when called from
      // the list fragment binding, that exception reaches its caller before any later lookup there
      // runs.
      return new ViewWorkoutFooterLayoutBinding((LinearLayout) rootView, cooldownCheckBox,
          repetitionsCell, warmupCheckBox, workoutOptionsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
