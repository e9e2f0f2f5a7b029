/*
 * Binds a MotionLayout root that holds two status icons, a normal one and a temp one. bind casts
 * the root to MotionLayout and exposes it both through getRoot and through a public field, once
 * both icon ids are found. A missing icon raises NullPointerException naming its resource. The
 * icons themselves are not kept.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MotionLayout gwEnrolledWorkoutCompleteMotionLayout;

  /**
   * Both icon views are required by bind but discarded here, so only the motion layout can be
   * reached afterwards.
   */
  private GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding(@NonNull MotionLayout rootView,
      @NonNull MotionLayout gwEnrolledWorkoutCompleteMotionLayout,
      @NonNull ImageView gwEnrolledWorkoutStatusIcon,
      @NonNull ImageView gwEnrolledWorkoutStatusIconTemp) {
    this.rootView = rootView;
    this.gwEnrolledWorkoutCompleteMotionLayout = gwEnrolledWorkoutCompleteMotionLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding bind(@NonNull View rootView) {
    // The root itself is the motion layout.
    MotionLayout gwEnrolledWorkoutCompleteMotionLayout = (MotionLayout) rootView;

    // Because the cast above comes before any lookup, a root that is not a MotionLayout fails with
    // ClassCastException even when both icons are present.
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

      // The same object is passed twice, once as root and once as the public motion layout field.
      return new GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding((MotionLayout) rootView,
          gwEnrolledWorkoutCompleteMotionLayout, gwEnrolledWorkoutStatusIcon,
          gwEnrolledWorkoutStatusIconTemp);
    }
    // If both icons are missing, the status icon is reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
