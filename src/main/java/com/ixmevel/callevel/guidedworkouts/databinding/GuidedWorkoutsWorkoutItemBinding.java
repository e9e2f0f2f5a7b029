/*
 * Binds the guided_workouts_workout_item layout, exposing its progress bar, text views, image
 * views, containers and PrimaryButton children as public final fields, plus two nested bindings
 * for included status motion layouts. inflate creates the tree without having the inflater attach
 * it and passes it to bind. bind resolves sixteen child ids in declaration order, binds the two
 * included views through their own bind methods, and constructs the instance only after every
 * lookup has succeeded. The first id that cannot be found ends the lookup and is reported in a
 * NullPointerException.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsWorkoutItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ConstraintLayout gwEnrolledWorkoutCollapsedView;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutDescription;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutDownload;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutDownloading;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutDuration;

  @NonNull
  public final AppCompatImageView gwEnrolledWorkoutGoBadge;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutIntervals;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutName;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutStart;

  /**
   * This is not a view but the binding for the view found under
   * gw_enrolled_workout_status_checkmark_motion_view, so that view's own children are reached
   * through this object.
   */
  @NonNull
  public final GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding gwEnrolledWorkoutStatusCheckmarkMotionView;

  @NonNull
  public final AppCompatImageView gwEnrolledWorkoutStatusIcon;

  @NonNull
  public final ConstraintLayout gwEnrolledWorkoutSubView;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutUpgrade;

  @NonNull
  public final LinearLayout gwEnrolledWorkoutLocked;

  /**
   * Follows the same pattern as the checkmark field: a nested binding for the view found under
   * gw_enrolled_workout_status_unlocking_motion_view.
   */
  @NonNull
  public final GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding gwEnrolledWorkoutStatusUnlockingMotionView;

  /**
   * Private so that instances come only from bind, which checks that every argument was found; the
   * constructor itself does no checks.
   */
  private GuidedWorkoutsWorkoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadProgressBar,
      @NonNull ConstraintLayout gwEnrolledWorkoutCollapsedView,
      @NonNull BaseTextView gwEnrolledWorkoutDescription,
      @NonNull PrimaryButton gwEnrolledWorkoutDownload,
      @NonNull PrimaryButton gwEnrolledWorkoutDownloading,
      @NonNull BaseTextView gwEnrolledWorkoutDuration,
      @NonNull AppCompatImageView gwEnrolledWorkoutGoBadge,
      @NonNull PrimaryButton gwEnrolledWorkoutIntervals,
      @NonNull BaseTextView gwEnrolledWorkoutName, @NonNull PrimaryButton gwEnrolledWorkoutStart,
      @NonNull GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding gwEnrolledWorkoutStatusCheckmarkMotionView,
      @NonNull AppCompatImageView gwEnrolledWorkoutStatusIcon,
      @NonNull ConstraintLayout gwEnrolledWorkoutSubView,
      @NonNull PrimaryButton gwEnrolledWorkoutUpgrade,
      @NonNull LinearLayout gwEnrolledWorkoutLocked,
      @NonNull GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding gwEnrolledWorkoutStatusUnlockingMotionView) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.gwEnrolledWorkoutCollapsedView = gwEnrolledWorkoutCollapsedView;
    this.gwEnrolledWorkoutDescription = gwEnrolledWorkoutDescription;
    this.gwEnrolledWorkoutDownload = gwEnrolledWorkoutDownload;
    this.gwEnrolledWorkoutDownloading = gwEnrolledWorkoutDownloading;
    this.gwEnrolledWorkoutDuration = gwEnrolledWorkoutDuration;
    this.gwEnrolledWorkoutGoBadge = gwEnrolledWorkoutGoBadge;
    this.gwEnrolledWorkoutIntervals = gwEnrolledWorkoutIntervals;
    this.gwEnrolledWorkoutName = gwEnrolledWorkoutName;
    this.gwEnrolledWorkoutStart = gwEnrolledWorkoutStart;
    this.gwEnrolledWorkoutStatusCheckmarkMotionView = gwEnrolledWorkoutStatusCheckmarkMotionView;
    this.gwEnrolledWorkoutStatusIcon = gwEnrolledWorkoutStatusIcon;
    this.gwEnrolledWorkoutSubView = gwEnrolledWorkoutSubView;
    this.gwEnrolledWorkoutUpgrade = gwEnrolledWorkoutUpgrade;
    this.gwEnrolledWorkoutLocked = gwEnrolledWorkoutLocked;
    this.gwEnrolledWorkoutStatusUnlockingMotionView = gwEnrolledWorkoutStatusUnlockingMotionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsWorkoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout-param resolution only. With attachToParent true, a null
    // parent makes addView throw, so callers that attach must supply one.
    View root = inflater.inflate(R.layout.guided_workouts_workout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not the root was attached, bind runs on the same inflated root and either returns
    // a complete binding or throws.
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, on any break, it names the view that was not
    // found. With ten views found and the eleventh absent, the error names
    // gw_enrolled_workout_status_checkmark_motion_view, and no later id is tried.
    int id;
    missingId: {
      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_collapsed_view;
      // The collapsed view and the sub view are ConstraintLayout children in their own right,
      // distinct from the root ConstraintLayout held in rootView.
      ConstraintLayout gwEnrolledWorkoutCollapsedView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutCollapsedView == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_description;
      BaseTextView gwEnrolledWorkoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutDescription == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_download;
      PrimaryButton gwEnrolledWorkoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutDownload == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_downloading;
      PrimaryButton gwEnrolledWorkoutDownloading = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutDownloading == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_duration;
      BaseTextView gwEnrolledWorkoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutDuration == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_go_badge;
      AppCompatImageView gwEnrolledWorkoutGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutGoBadge == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_intervals;
      PrimaryButton gwEnrolledWorkoutIntervals = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutIntervals == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_name;
      BaseTextView gwEnrolledWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutName == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_start;
      PrimaryButton gwEnrolledWorkoutStart = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStart == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_status_checkmark_motion_view;
      // Looked up as a plain View because this view is handed to another binding's bind, not
      // stored directly.
      View gwEnrolledWorkoutStatusCheckmarkMotionView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusCheckmarkMotionView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the ids after this one are
      // looked up.
      GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding binding_gwEnrolledWorkoutStatusCheckmarkMotionView = GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding.bind(gwEnrolledWorkoutStatusCheckmarkMotionView);

      id = R.id.gw_enrolled_workout_status_icon;
      AppCompatImageView gwEnrolledWorkoutStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIcon == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_sub_view;
      ConstraintLayout gwEnrolledWorkoutSubView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutSubView == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_upgrade;
      PrimaryButton gwEnrolledWorkoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutUpgrade == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_locked;
      // gw_enrolled_workout_locked is a LinearLayout; its children are not bound here and must be
      // found through this field.
      LinearLayout gwEnrolledWorkoutLocked = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutLocked == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_status_unlocking_motion_view;
      // The second nested view is handled like the checkmark view: it is found as a View, then
      // wrapped by its own binding class.
      View gwEnrolledWorkoutStatusUnlockingMotionView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusUnlockingMotionView == null) {
        break missingId;
      }
      GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding binding_gwEnrolledWorkoutStatusUnlockingMotionView = GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding.bind(gwEnrolledWorkoutStatusUnlockingMotionView);

      // The argument order must match the constructor's parameter order. Many parameters share a
      // type, for example five PrimaryButton arguments, so a swap would still compile and bind the
      // wrong button.
      return new GuidedWorkoutsWorkoutItemBinding((ConstraintLayout) rootView, downloadProgressBar,
          gwEnrolledWorkoutCollapsedView, gwEnrolledWorkoutDescription, gwEnrolledWorkoutDownload,
          gwEnrolledWorkoutDownloading, gwEnrolledWorkoutDuration, gwEnrolledWorkoutGoBadge,
          gwEnrolledWorkoutIntervals, gwEnrolledWorkoutName, gwEnrolledWorkoutStart,
          binding_gwEnrolledWorkoutStatusCheckmarkMotionView, gwEnrolledWorkoutStatusIcon,
          gwEnrolledWorkoutSubView, gwEnrolledWorkoutUpgrade, gwEnrolledWorkoutLocked,
          binding_gwEnrolledWorkoutStatusUnlockingMotionView);
    }
    // Reached only through a break. The ConstraintLayout cast above throws a ClassCastException
    // instead if the root has another type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
