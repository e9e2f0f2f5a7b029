/*
 * Binds the guided_workouts_enrolled_item_status_checkmark_motion layout, whose root is itself a
 * MotionLayout. bind exposes that root twice, through getRoot and through
 * gwEnrolledWorkoutCompleteMotionLayout. It also finds two required ImageView descendants and
 * throws with the id of the first one missing. inflate builds the layout and delegates to bind;
 * the fields are final and set once.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  /**
   * The same object as rootView; bind gets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final MotionLayout gwEnrolledWorkoutCompleteMotionLayout;

  @NonNull
  public final ImageView gwEnrolledWorkoutStatusIcon;

  @NonNull
  public final ImageView gwEnrolledWorkoutStatusIconTemp;

  /**
   * Private, so construction goes through bind, which passes the root in both of the first two
   * positions.
   */
  private GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding(@NonNull MotionLayout rootView,
      @NonNull MotionLayout gwEnrolledWorkoutCompleteMotionLayout,
      @NonNull ImageView gwEnrolledWorkoutStatusIcon,
      @NonNull ImageView gwEnrolledWorkoutStatusIconTemp) {
    this.rootView = rootView;
    this.gwEnrolledWorkoutCompleteMotionLayout = gwEnrolledWorkoutCompleteMotionLayout;
    this.gwEnrolledWorkoutStatusIcon = gwEnrolledWorkoutStatusIcon;
    this.gwEnrolledWorkoutStatusIconTemp = gwEnrolledWorkoutStatusIconTemp;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root the parent's layout params;
    // addView attaches it only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.guided_workouts_enrolled_item_status_checkmark_motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a MotionLayout throws
      // ClassCastException before either icon is searched for. No id is set for this step, so it
      // is never the id reported.
      MotionLayout gwEnrolledWorkoutCompleteMotionLayout = (MotionLayout) rootView;

      id = R.id.gw_enrolled_workout_status_icon;
      ImageView gwEnrolledWorkoutStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIcon == null) {
        break missingId;
      }

      // If the status icon is found but the temp icon is not, id holds
      // R.id.gw_enrolled_workout_status_icon_temp at the break, and the message names that view.
      id = R.id.gw_enrolled_workout_status_icon_temp;
      ImageView gwEnrolledWorkoutStatusIconTemp = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIconTemp == null) {
        break missingId;
      }

      // The second cast repeats the first on the same object and cannot fail once the earlier one
      // succeeded.
      return new GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding((MotionLayout) rootView,
          gwEnrolledWorkoutCompleteMotionLayout, gwEnrolledWorkoutStatusIcon,
          gwEnrolledWorkoutStatusIconTemp);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
