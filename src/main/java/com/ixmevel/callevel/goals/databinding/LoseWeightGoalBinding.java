/*
 * Wraps an inflated lose-weight goal layout as typed fields under a ScrollView root: current and
 * target weight inputs, a units spinner for each, and start and target date fields. Both inflate
 * overloads end in bind, which looks up the six children in a fixed order. It builds the binding
 * only when every one is present; the first missing id stops the search and is reported in a
 * NullPointerException.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class LoseWeightGoalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BaseEditText currentWeightInputCell;

  @NonNull
  public final Spinner currentWeightUnits;

  @NonNull
  public final BaseEditText startDateButton;

  @NonNull
  public final BaseEditText targetDateButton;

  @NonNull
  public final BaseEditText targetWeightInputCell;

  @NonNull
  public final Spinner targetWeightUnits;

  private LoseWeightGoalBinding(@NonNull ScrollView rootView,
      @NonNull BaseEditText currentWeightInputCell, @NonNull Spinner currentWeightUnits,
      @NonNull BaseEditText startDateButton, @NonNull BaseEditText targetDateButton,
      @NonNull BaseEditText targetWeightInputCell, @NonNull Spinner targetWeightUnits) {
    this.rootView = rootView;
    this.currentWeightInputCell = currentWeightInputCell;
    this.currentWeightUnits = currentWeightUnits;
    this.startDateButton = startDateButton;
    this.targetDateButton = targetDateButton;
    this.targetWeightInputCell = targetWeightInputCell;
    this.targetWeightUnits = targetWeightUnits;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoseWeightGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoseWeightGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params. Adding it manually afterwards keeps that root
    // for bind. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lose_weight_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoseWeightGoalBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order written, and the block breaks on the first null. If, for example,
    // both date fields are missing, only startDateButton's name reaches the message, and
    // targetDateButton is never searched.
    missingId: {
      id = R.id.current_weight_input_cell;
      BaseEditText currentWeightInputCell = ViewBindings.findChildViewById(rootView, id);
      if (currentWeightInputCell == null) {
        break missingId;
      }

      id = R.id.current_weight_units;
      Spinner currentWeightUnits = ViewBindings.findChildViewById(rootView, id);
      if (currentWeightUnits == null) {
        break missingId;
      }

      id = R.id.startDateButton;
      BaseEditText startDateButton = ViewBindings.findChildViewById(rootView, id);
      if (startDateButton == null) {
        break missingId;
      }

      id = R.id.targetDateButton;
      BaseEditText targetDateButton = ViewBindings.findChildViewById(rootView, id);
      if (targetDateButton == null) {
        break missingId;
      }

      id = R.id.target_weight_input_cell;
      BaseEditText targetWeightInputCell = ViewBindings.findChildViewById(rootView, id);
      if (targetWeightInputCell == null) {
        break missingId;
      }

      id = R.id.target_weight_units;
      Spinner targetWeightUnits = ViewBindings.findChildViewById(rootView, id);
      if (targetWeightUnits == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a ScrollView fails this
      // cast with a ClassCastException rather than the missing-view exception.
      return new LoseWeightGoalBinding((ScrollView) rootView, currentWeightInputCell,
          currentWeightUnits, startDateButton, targetDateButton, targetWeightInputCell,
          targetWeightUnits);
    }
    // getResourceName turns the numeric id left by the failed step back into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
