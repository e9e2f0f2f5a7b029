/*
 * Binds a MotionLayout root with a status icon and a temp icon. The root is exposed through
 * getRoot and also through the public gwEnrolledWorkoutMotionLayout field. bind checks the two
 * icon ids in order and throws NullPointerException with the resource name of the first one it
 * cannot find. It never stores the icons.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MotionLayout gwEnrolledWorkoutMotionLayout;

  /**
   * The two icons are validated by bind but not stored, leaving the motion layout as the only
   * reachable view.
   */
  private GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding(@NonNull MotionLayout rootView,
      @NonNull MotionLayout gwEnrolledWorkoutMotionLayout,
      @NonNull ImageView gwEnrolledWorkoutStatusIcon,
      @NonNull ImageView gwEnrolledWorkoutStatusIconTemp) {
    this.rootView = rootView;
    this.gwEnrolledWorkoutMotionLayout = gwEnrolledWorkoutMotionLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding bind(
      @NonNull View rootView) {
    // The root itself is the motion layout.
    MotionLayout gwEnrolledWorkoutMotionLayout = (MotionLayout) rootView;

    // The cast to MotionLayout just above runs first, so a wrong root type fails with
    // ClassCastException before either icon is looked up.
    int id;
    missingId: {
      id = R.id.gw_enrolled_workout_status_icon;
      ImageView gwEnrolledWorkoutStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIcon == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_status_icon_temp;
      ImageView gwEnrolledWorkoutStatusIconTemp = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIconTemp == null) {
        break missingId;
      }

      // Root and field end up as the same MotionLayout instance.
      return new GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding((MotionLayout) rootView,
          gwEnrolledWorkoutMotionLayout, gwEnrolledWorkoutStatusIcon,
          gwEnrolledWorkoutStatusIconTemp);
    }
    // When only the temp icon is absent, the first check passes and the message names
    // gw_enrolled_workout_status_icon_temp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
