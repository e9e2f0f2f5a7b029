/*
 * Maps the workout-details layout to typed fields: a list, a set-workout button, header image,
 * title, description, total time and an included toolbar. bind resolves them in that order and
 * stops at the first absent one, turning its id into a readable name for the NullPointerException.
 * The toolbar is found as a generic View and wrapped in its own binding, so its children stay
 * reachable through toolbarLayout. Callers can inflate a new tree or bind an existing one, and
 * both paths give the same checked result.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ActivityWorkoutDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PrimaryButton setWorkout;

  @NonNull
  public final BaseTextView totalWorkoutTime;

  @NonNull
  public final BaseTextView workoutDescription;

  @NonNull
  public final ImageView workoutHeaderImage;

  @NonNull
  public final BaseTextView workoutTitle;

  /**
   * Declared last and looked up last, so a missing toolbar is reported only when all six other
   * views exist.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityWorkoutDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull PrimaryButton setWorkout,
      @NonNull BaseTextView totalWorkoutTime, @NonNull BaseTextView workoutDescription,
      @NonNull ImageView workoutHeaderImage, @NonNull BaseTextView workoutTitle,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.setWorkout = setWorkout;
    this.totalWorkoutTime = totalWorkoutTime;
    this.workoutDescription = workoutDescription;
    this.workoutHeaderImage = workoutHeaderImage;
    this.workoutTitle = workoutTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is done by hand after inflation instead of passing attachToParent to the
    // inflater. That keeps the inflated view as the returned root, since the inflater would
    // otherwise return the parent. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_workout_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    // Each step overwrites id before its lookup, so at a break id is exactly the view that was
    // sought and not found.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.set_workout;
      PrimaryButton setWorkout = ViewBindings.findChildViewById(rootView, id);
      if (setWorkout == null) {
        break missingId;
      }

      id = R.id.total_workout_time;
      BaseTextView totalWorkoutTime = ViewBindings.findChildViewById(rootView, id);
      if (totalWorkoutTime == null) {
        break missingId;
      }

      id = R.id.workout_description;
      BaseTextView workoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescription == null) {
        break missingId;
      }

      id = R.id.workout_header_image;
      ImageView workoutHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (workoutHeaderImage == null) {
        break missingId;
      }

      id = R.id.workout_title;
      BaseTextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs only after toolbarLayout is non-null, and failures inside the nested bind come out of
      // this line.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityWorkoutDetailsBinding((RelativeLayout) rootView, recyclerView, setWorkout,
          totalWorkoutTime, workoutDescription, workoutHeaderImage, workoutTitle, binding_toolbarLayout);
    }
    // Example: if recyclerView and set_workout are found but total_workout_time is not, the name
    // for R.id.total_workout_time goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
