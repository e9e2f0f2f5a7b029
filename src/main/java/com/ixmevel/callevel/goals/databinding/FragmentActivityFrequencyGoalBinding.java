/*
 * Binds the activity-frequency goal form, where frequency is chosen from a spinner rather than
 * typed, next to the included goal start section. The inflate overloads create the
 * ScrollView-rooted layout and pass it to bind. bind finds the spinner and the included section by
 * id, builds the nested binding for the section, and throws a NullPointerException naming the
 * first id it could not find.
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

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class FragmentActivityFrequencyGoalBinding implements ViewBinding {
  @NonNull
  public final Spinner frequencyPicker;

  @NonNull
  public final GoalFragmentStartLayoutBinding goalFragmentStart;

  @NonNull
  private final ScrollView rootView;

  private FragmentActivityFrequencyGoalBinding(@NonNull ScrollView rootView,
      @NonNull Spinner frequencyPicker,
      @NonNull GoalFragmentStartLayoutBinding goalFragmentStart) {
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
  public static FragmentActivityFrequencyGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityFrequencyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it right after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_activity_frequency_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityFrequencyGoalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frequencyPicker;
      // The spinner is looked up first, so if both it and the section are missing, only
      // frequencyPicker is named.
      Spinner frequencyPicker = ViewBindings.findChildViewById(rootView, id);
      if (frequencyPicker == null) {
        break missingId;
      }

      id = R.id.goalFragmentStart;
      View goalFragmentStart = ViewBindings.findChildViewById(rootView, id);
      if (goalFragmentStart == null) {
        break missingId;
      }
      // The nested binding exposes the section's own views under goalFragmentStart.
      GoalFragmentStartLayoutBinding binding_goalFragmentStart = GoalFragmentStartLayoutBinding.bind(goalFragmentStart);

      return new FragmentActivityFrequencyGoalBinding((ScrollView) rootView, frequencyPicker,
          binding_goalFragmentStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
