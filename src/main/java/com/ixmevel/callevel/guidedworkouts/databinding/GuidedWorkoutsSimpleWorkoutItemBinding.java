/*
 * Wraps the inflated guided_workouts_simple_workout_item layout, giving typed access to its root
 * ConstraintLayout and to two BaseTextView children, gw_workout_duration and gw_workout_name.
 * Callers either inflate a new view tree through inflate, which always ends in bind, or call bind
 * on an existing view. bind resolves each child by id and either returns a fully populated
 * instance or throws.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsSimpleWorkoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView gwWorkoutDuration;

  @NonNull
  public final BaseTextView gwWorkoutName;

  private GuidedWorkoutsSimpleWorkoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView gwWorkoutDuration, @NonNull BaseTextView gwWorkoutName) {
    this.rootView = rootView;
    this.gwWorkoutDuration = gwWorkoutDuration;
    this.gwWorkoutName = gwWorkoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsSimpleWorkoutItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsSimpleWorkoutItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's own layout params are resolved against it.
    // Attaching is done by hand below, so calling with attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.guided_workouts_simple_workout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsSimpleWorkoutItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up most recently, so breaking out of this block reports the
    // first absent child. For example, if gw_workout_name is absent, the message ends with that
    // id's full resource name.
    missingId: {
      id = R.id.gw_workout_duration;
      BaseTextView gwWorkoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutDuration == null) {
        break missingId;
      }

      id = R.id.gw_workout_name;
      BaseTextView gwWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutName == null) {
        break missingId;
      }

      return new GuidedWorkoutsSimpleWorkoutItemBinding((ConstraintLayout) rootView,
          gwWorkoutDuration, gwWorkoutName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
