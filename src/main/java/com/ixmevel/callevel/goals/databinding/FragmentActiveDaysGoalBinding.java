/*
 * Binds the active-days goal form: a ScrollView root holding a text input for frequency and an
 * included goal start section with its own binding. bind finds both children by id, binds the
 * included section through GoalFragmentStartLayoutBinding.bind, and reports the first missing id.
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
public final class FragmentActiveDaysGoalBinding implements ViewBinding {
  @NonNull
  public final BaseEditText frequencyInput;

  @NonNull
  public final GoalFragmentStartLayoutBinding goalFragmentStart;

  @NonNull
  private final ScrollView rootView;

  private FragmentActiveDaysGoalBinding(@NonNull ScrollView rootView,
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
  public static FragmentActiveDaysGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveDaysGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_active_days_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveDaysGoalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frequencyInput;
      BaseEditText frequencyInput = ViewBindings.findChildViewById(rootView, id);
      if (frequencyInput == null) {
        break missingId;
      }

      // The included section is found as a plain View and then handed to its own binding, which
      // checks that section's children; any failure there surfaces from that call.
      id = R.id.goalFragmentStart;
      View goalFragmentStart = ViewBindings.findChildViewById(rootView, id);
      if (goalFragmentStart == null) {
        break missingId;
      }
      GoalFragmentStartLayoutBinding binding_goalFragmentStart = GoalFragmentStartLayoutBinding.bind(goalFragmentStart);

      return new FragmentActiveDaysGoalBinding((ScrollView) rootView, frequencyInput,
          binding_goalFragmentStart);
    }
    // Reached only through a break, with id holding frequencyInput or goalFragmentStart, whichever
    // was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
