/*
 * Binds the total_time_goal layout: a ScrollView root holding two spinners, a BaseEditText named
 * targetDateButton and three BaseTextView labels. The inflate overloads inflate the layout
 * unattached and pass the root to bind. bind looks up each child by id and either returns a
 * binding with all six fields set or throws, so callers can read the public fields without null
 * checks.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class TotalTimeGoalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner activityTypeSpinner;

  @NonNull
  public final BaseTextView durationTextView;

  @NonNull
  public final BaseEditText targetDateButton;

  @NonNull
  public final BaseTextView targetDateLabel;

  @NonNull
  public final BaseTextView timeFrameLabel;

  @NonNull
  public final Spinner timeFrameSpinner;

  private TotalTimeGoalBinding(@NonNull ScrollView rootView, @NonNull Spinner activityTypeSpinner,
      @NonNull BaseTextView durationTextView, @NonNull BaseEditText targetDateButton,
      @NonNull BaseTextView targetDateLabel, @NonNull BaseTextView timeFrameLabel,
      @NonNull Spinner timeFrameSpinner) {
    this.rootView = rootView;
    this.activityTypeSpinner = activityTypeSpinner;
    this.durationTextView = durationTextView;
    this.targetDateButton = targetDateButton;
    this.targetDateLabel = targetDateLabel;
    this.timeFrameLabel = timeFrameLabel;
    this.timeFrameSpinner = timeFrameSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalTimeGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalTimeGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so the parent only supplies layout params. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.total_time_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalTimeGoalBinding bind(@NonNull View rootView) {
    // The first missing child breaks out to the error below, with its id in "id".
    int id;
    // The return at the end of this labeled block is reached only when all six lookups succeed.
    // Lookups run in field order, so the first null one decides which id is reported.
    missingId: {
      id = R.id.activityTypeSpinner;
      // findChildViewById searches below the root and returns null when the id is absent. The
      // result is assigned to the declared type unchecked, so a view of another type fails with
      // ClassCastException.
      Spinner activityTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeSpinner == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      BaseTextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.targetDateButton;
      BaseEditText targetDateButton = ViewBindings.findChildViewById(rootView, id);
      if (targetDateButton == null) {
        break missingId;
      }

      id = R.id.targetDateLabel;
      BaseTextView targetDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetDateLabel == null) {
        break missingId;
      }

      id = R.id.timeFrameLabel;
      BaseTextView timeFrameLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeFrameLabel == null) {
        break missingId;
      }

      id = R.id.timeFrameSpinner;
      Spinner timeFrameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeFrameSpinner == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every child has been found.
      return new TotalTimeGoalBinding((ScrollView) rootView, activityTypeSpinner, durationTextView,
          targetDateButton, targetDateLabel, timeFrameLabel, timeFrameSpinner);
    }
    // getResourceName turns the numeric id into a readable name such as ...:id/timeFrameSpinner,
    // so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
