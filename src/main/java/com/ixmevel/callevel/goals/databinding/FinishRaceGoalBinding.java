/*
 * Binds the finish-race goal form: a ScrollView root holding a minute-and-second duration picker,
 * a header cell labelling the target pace and a race type spinner. The inflate overloads inflate
 * the layout without attaching it, add it to a parent only when asked, and pass it to bind. bind
 * finds the three children by id.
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
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.other.MinuteAndSecondPicker;

/**
 * A view binding, which allows you to more easily write code that interacts with views.
 */
public final class FinishRaceGoalBinding implements ViewBinding {
  @NonNull
  public final MinuteAndSecondPicker durationPicker;

  @NonNull
  public final HeaderCell raceTargetPaceLabel;

  @NonNull
  public final Spinner raceTypeSpinner;

  @NonNull
  private final ScrollView rootView;

  private FinishRaceGoalBinding(@NonNull ScrollView rootView,
      @NonNull MinuteAndSecondPicker durationPicker, @NonNull HeaderCell raceTargetPaceLabel,
      @NonNull Spinner raceTypeSpinner) {
    this.rootView = rootView;
    this.durationPicker = durationPicker;
    this.raceTargetPaceLabel = raceTargetPaceLabel;
    this.raceTypeSpinner = raceTypeSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FinishRaceGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinishRaceGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false gives the root layout parameters from parent;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.finish_race_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinishRaceGoalBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view. For example, id names raceTypeSpinner when the picker and label are found but the
    // spinner is not.
    missingId: {
      id = R.id.durationPicker;
      MinuteAndSecondPicker durationPicker = ViewBindings.findChildViewById(rootView, id);
      if (durationPicker == null) {
        break missingId;
      }

      id = R.id.raceTargetPaceLabel;
      HeaderCell raceTargetPaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (raceTargetPaceLabel == null) {
        break missingId;
      }

      id = R.id.raceTypeSpinner;
      Spinner raceTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (raceTypeSpinner == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other type fails this cast.
      return new FinishRaceGoalBinding((ScrollView) rootView, durationPicker, raceTargetPaceLabel,
          raceTypeSpinner);
    }
    // The message uses the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
