/*
 * Wraps the training-type filter layout in a typed holder. inflate builds
 * R.layout.guided_workouts_filter_training_type and passes its root to bind. bind looks up the two
 * MultipleSelectionCheckboxCell children by id and stores them in final fields. bind can also be
 * called directly on a view tree that was inflated somewhere else.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;


public final class GuidedWorkoutsFilterTrainingTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MultipleSelectionCheckboxCell multiWorkouts;

  @NonNull
  public final MultipleSelectionCheckboxCell singleWorkout;

  private GuidedWorkoutsFilterTrainingTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MultipleSelectionCheckboxCell multiWorkouts,
      @NonNull MultipleSelectionCheckboxCell singleWorkout) {
    this.rootView = rootView;
    this.multiWorkouts = multiWorkouts;
    this.singleWorkout = singleWorkout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterTrainingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterTrainingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached inside inflate itself, and only attached by hand below, so bind
    // always runs on the same root either way. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.guided_workouts_filter_training_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterTrainingTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The block ends only by returning a finished binding or by a break after a failed lookup. The
    // code after it therefore runs only on failure, with id still holding the first id that was
    // not found.
    missingId: {
      id = R.id.multi_workouts;
      MultipleSelectionCheckboxCell multiWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (multiWorkouts == null) {
        break missingId;
      }

      id = R.id.single_workout;
      MultipleSelectionCheckboxCell singleWorkout = ViewBindings.findChildViewById(rootView, id);
      if (singleWorkout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new GuidedWorkoutsFilterTrainingTypeBinding((LinearLayoutCompat) rootView,
          multiWorkouts, singleWorkout);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
