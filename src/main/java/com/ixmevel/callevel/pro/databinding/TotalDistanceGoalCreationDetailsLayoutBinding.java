/*
 * Binds the details form for creating a total distance goal: a LinearLayout holding an activity
 * type picker, a date input and a distance input, with their labels. inflate inflates the layout,
 * adds it to a parent if asked, then hands the root to bind. bind resolves each child by id in a
 * fixed order and fails on the first one missing. Only the three inputs become fields, so callers
 * read and set goal values through them and reach the whole form through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.InputDate;
import com.ixmevel.callevel.ui.InputDistance;
import com.ixmevel.callevel.ui.InputPicker;

public final class TotalDistanceGoalCreationDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputPicker inputActivityType;

  @NonNull
  public final InputDate inputDate;

  @NonNull
  public final InputDistance inputDistance;

  /**
   * The two label views arrive here only because bind requires them to exist; neither is stored.
   */
  private TotalDistanceGoalCreationDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull InputPicker inputActivityType, @NonNull InputDate inputDate,
      @NonNull InputDistance inputDistance, @NonNull BaseTextView labelActivityType,
      @NonNull BaseTextView labelDate) {
    this.rootView = rootView;
    this.inputActivityType = inputActivityType;
    this.inputDate = inputDate;
    this.inputDistance = inputDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalDistanceGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached, and its XML layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalDistanceGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the form's root. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.total_distance_goal_creation_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalDistanceGoalCreationDetailsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.inputActivityType;
      InputPicker inputActivityType = ViewBindings.findChildViewById(rootView, id);
      if (inputActivityType == null) {
        break missingId;
      }

      id = R.id.inputDate;
      InputDate inputDate = ViewBindings.findChildViewById(rootView, id);
      if (inputDate == null) {
        break missingId;
      }

      id = R.id.inputDistance;
      InputDistance inputDistance = ViewBindings.findChildViewById(rootView, id);
      if (inputDistance == null) {
        break missingId;
      }

      // Labels are required too: a layout lacking either label fails even when all three inputs
      // are present.
      id = R.id.labelActivityType;
      BaseTextView labelActivityType = ViewBindings.findChildViewById(rootView, id);
      if (labelActivityType == null) {
        break missingId;
      }

      id = R.id.labelDate;
      BaseTextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      return new TotalDistanceGoalCreationDetailsLayoutBinding((LinearLayout) rootView,
          inputActivityType, inputDate, inputDistance, labelActivityType, labelDate);
    }
    // Example: with labelDate missing, id is R.id.labelDate, and the thrown message ends with that
    // entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
