/*
 * Binds the details form for a weekly frequency goal: a LinearLayout with an activity type picker,
 * a frequency picker and a date input, each with a label. The inflate methods inflate the layout
 * detached, add it to a parent only when asked, and pass the root to bind. bind resolves six
 * children by id in a fixed order and throws a NullPointerException naming the first one missing.
 * The three inputs are kept as fields for reading and setting goal values; the labels are only
 * checked for presence.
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
import com.ixmevel.callevel.ui.InputPicker;

public final class WeeklyFrequencyGoalCreationDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InputPicker inputActivityType;

  @NonNull
  public final InputDate inputDate;

  /**
   * This field has the same InputPicker type as inputActivityType, so the two pickers are told
   * apart only by field name, not by type.
   */
  @NonNull
  public final InputPicker inputFrequency;

  /**
   * The three label views are passed only because bind requires them; none is stored.
   */
  private WeeklyFrequencyGoalCreationDetailsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull InputPicker inputActivityType, @NonNull InputDate inputDate,
      @NonNull InputPicker inputFrequency, @NonNull BaseTextView labelActivityType,
      @NonNull BaseTextView labelFrequency, @NonNull BaseTextView labelUntilDate) {
    this.rootView = rootView;
    this.inputActivityType = inputActivityType;
    this.inputDate = inputDate;
    this.inputFrequency = inputFrequency;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyFrequencyGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and its XML layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyFrequencyGoalCreationDetailsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the form's root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.weekly_frequency_goal_creation_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyFrequencyGoalCreationDetailsLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.inputFrequency;
      InputPicker inputFrequency = ViewBindings.findChildViewById(rootView, id);
      if (inputFrequency == null) {
        break missingId;
      }

      // The labels are required as well, so a layout lacking any of the three fails even when all
      // inputs are present.
      id = R.id.labelActivityType;
      BaseTextView labelActivityType = ViewBindings.findChildViewById(rootView, id);
      if (labelActivityType == null) {
        break missingId;
      }

      id = R.id.labelFrequency;
      BaseTextView labelFrequency = ViewBindings.findChildViewById(rootView, id);
      if (labelFrequency == null) {
        break missingId;
      }

      id = R.id.labelUntilDate;
      BaseTextView labelUntilDate = ViewBindings.findChildViewById(rootView, id);
      if (labelUntilDate == null) {
        break missingId;
      }

      return new WeeklyFrequencyGoalCreationDetailsLayoutBinding((LinearLayout) rootView,
          inputActivityType, inputDate, inputFrequency, labelActivityType, labelFrequency,
          labelUntilDate);
    }
    // Example: if labelUntilDate is absent, the first five lookups succeed, id is left at
    // R.id.labelUntilDate, and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
