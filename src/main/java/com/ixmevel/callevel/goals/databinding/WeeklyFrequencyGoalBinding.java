/*
 * Wraps an inflated weekly-frequency goal layout: a ScrollView root with a frequency spinner and a
 * start section, exposed as its own nested GoalFragmentStartLayoutBinding. bind finds both
 * children by id and throws with the missing id's name if either is absent. It then hands the
 * start section's view to the nested binding's bind.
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

public final class WeeklyFrequencyGoalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner frequencyPicker;

  @NonNull
  public final GoalFragmentStartLayoutBinding goalFragmentStart;

  private WeeklyFrequencyGoalBinding(@NonNull ScrollView rootView,
      @NonNull Spinner frequencyPicker, @NonNull GoalFragmentStartLayoutBinding goalFragmentStart) {
    this.rootView = rootView;
    this.frequencyPicker = frequencyPicker;
    this.goalFragmentStart = goalFragmentStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyFrequencyGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyFrequencyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns this layout's root instead of the parent. The
    // root is added manually afterwards so bind still receives it.
    View root = inflater.inflate(R.layout.weekly_frequency_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyFrequencyGoalBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is set before each search, so a break leaves it on the child that was not found, and the
    // throw below reports that one.
    missingId: {
      id = R.id.frequencyPicker;
      Spinner frequencyPicker = ViewBindings.findChildViewById(rootView, id);
      if (frequencyPicker == null) {
        break missingId;
      }

      id = R.id.goalFragmentStart;
      // Looked up as a plain View, since only its presence is checked here; the nested binding's
      // bind then resolves the views inside it.
      View goalFragmentStart = ViewBindings.findChildViewById(rootView, id);
      if (goalFragmentStart == null) {
        break missingId;
      }
      // Runs only after both lookups succeeded, so a missing frequencyPicker is reported before
      // the start section's own children are examined.
      GoalFragmentStartLayoutBinding binding_goalFragmentStart = GoalFragmentStartLayoutBinding.bind(goalFragmentStart);

      return new WeeklyFrequencyGoalBinding((ScrollView) rootView, frequencyPicker,
          binding_goalFragmentStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
