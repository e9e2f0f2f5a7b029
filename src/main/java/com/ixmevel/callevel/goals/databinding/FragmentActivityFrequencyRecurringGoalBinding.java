/*
 * Binds the recurring activity-frequency goal form, which has the same shape as the active-days
 * form: a ScrollView root with a frequency text input and the included goal start section. inflate
 * produces the root without attaching it and adds it to parent only on request. bind resolves the
 * two children by id and wraps the section in its own binding.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseEditText;

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class FragmentActivityFrequencyRecurringGoalBinding implements ViewBinding {
  @NonNull
  public final BaseEditText frequencyInput;

  @NonNull
  public final GoalFragmentStartLayoutBinding goalFragmentStart;

  @NonNull
  private final ScrollView rootView;

  private FragmentActivityFrequencyRecurringGoalBinding(@NonNull ScrollView rootView,
      @NonNull BaseEditText frequencyInput,
      @NonNull GoalFragmentStartLayoutBinding goalFragmentStart) {
    this.rootView = rootView;
    this.frequencyInput = frequencyInput;
    this.goalFragmentStart = goalFragmentStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityFrequencyRecurringGoalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityFrequencyRecurringGoalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below when requested, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_activity_frequency_recurring_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityFrequencyRecurringGoalBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the labelled block early when a lookup returns null; only a run in which both
    // lookups succeed reaches the return.
    missingId: {
      id = R.id.frequencyInput;
      BaseEditText frequencyInput = ViewBindings.findChildViewById(rootView, id);
      if (frequencyInput == null) {
        break missingId;
      }

      id = R.id.goalFragmentStart;
      View goalFragmentStart = ViewBindings.findChildViewById(rootView, id);
      if (goalFragmentStart == null) {
        break missingId;
      }
      GoalFragmentStartLayoutBinding binding_goalFragmentStart = GoalFragmentStartLayoutBinding.bind(goalFragmentStart);

      // A root of any type other than ScrollView fails this cast.
      return new FragmentActivityFrequencyRecurringGoalBinding((ScrollView) rootView,
          frequencyInput, binding_goalFragmentStart);
    }
    // For example, a layout without goalFragmentStart ends here with that id's resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
