/*
 * Binds a layout whose root is a MotionLayout holding two ImageViews. The static bind method is
 * the only way to build an instance: it casts the root, looks up each icon by resource ID once,
 * and stores all three views in final fields. If either icon is absent, bind throws instead of
 * returning a partial binding.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding implements ViewBinding {
    @NonNull
    private final MotionLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the one root view for both arguments.
     */
    @NonNull
    public final MotionLayout gwEnrolledWorkoutMotionLayout;

    @NonNull
    public final ImageView gwEnrolledWorkoutStatusIcon;

    @NonNull
    public final ImageView gwEnrolledWorkoutStatusIconTemp;

    private GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding(@NonNull MotionLayout rootView,
                                                                   @NonNull MotionLayout gwEnrolledWorkoutMotionLayout,
                                                                   @NonNull ImageView gwEnrolledWorkoutStatusIcon,
                                                                   @NonNull ImageView gwEnrolledWorkoutStatusIconTemp) {
        this.rootView = rootView;
        this.gwEnrolledWorkoutMotionLayout = gwEnrolledWorkoutMotionLayout;
        this.gwEnrolledWorkoutStatusIcon = gwEnrolledWorkoutStatusIcon;
        this.gwEnrolledWorkoutStatusIconTemp = gwEnrolledWorkoutStatusIconTemp;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding bind(@NonNull View rootView) {

        int id;
        // This labeled block lets any failed lookup jump past the constructor call, leaving id set
        // to the ID that was not found.
        missingId:
        {
            // The cast throws ClassCastException if the root is not a MotionLayout, and the root
            // itself is never checked for null.
            MotionLayout gwEnrolledWorkoutMotionLayout = (MotionLayout) rootView;

            // Each lookup sets id before it searches, so after a break id names the view that was
            // missing.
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

            return new GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding((MotionLayout) rootView,
                    gwEnrolledWorkoutMotionLayout, gwEnrolledWorkoutStatusIcon, gwEnrolledWorkoutStatusIconTemp);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so that the
        // exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
