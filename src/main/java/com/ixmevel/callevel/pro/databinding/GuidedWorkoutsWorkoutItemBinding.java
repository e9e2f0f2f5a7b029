/*
 * Binds an item layout whose root is a ConstraintLayout. It exposes text views, buttons, a
 * progress bar, a status icon, two containers and two nested bindings. inflate builds the view
 * tree from the layout resource, optionally adds it to a parent, and hands it to bind. bind looks
 * up each expected child by id in a fixed order and wraps the two motion views in their own
 * binding types. It then either constructs the object or throws a NullPointerException naming the
 * first id that is missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsWorkoutItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is found by the id download_progress_bar. That id is different from the
   * downloadProgressBar id used by GuidedWorkoutsProgressBarBinding.
   */
  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutDescription;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutDownload;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutDownloading;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutDuration;

  @NonNull
  public final LinearLayout gwEnrolledWorkoutLocked;

  @NonNull
  public final BaseTextView gwEnrolledWorkoutName;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutStart;

  /**
   * This field holds a nested binding object for the motion view, not the raw View.
   */
  @NonNull
  public final GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding gwEnrolledWorkoutStatusCheckmarkMotionView;

  @NonNull
  public final ImageView gwEnrolledWorkoutStatusIcon;

  @NonNull
  public final GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding gwEnrolledWorkoutStatusUnlockingMotionView;

  @NonNull
  public final ConstraintLayout gwEnrolledWorkoutSubView;

  @NonNull
  public final PrimaryButton gwEnrolledWorkoutUpgrade;

  /**
   * The constructor is private, and every argument comes from bind after its null check. The two
   * motion parameters are already bindings when they arrive here.
   */
  private GuidedWorkoutsWorkoutItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadProgressBar,
      @NonNull ConstraintLayout gwEnrolledWorkoutCollapsedView,
      @NonNull BaseTextView gwEnrolledWorkoutDescription,
      @NonNull PrimaryButton gwEnrolledWorkoutDownload,
      @NonNull PrimaryButton gwEnrolledWorkoutDownloading,
      @NonNull BaseTextView gwEnrolledWorkoutDuration,
      @NonNull LinearLayout gwEnrolledWorkoutLocked,
      @NonNull TextView gwEnrolledWorkoutLockedText, @NonNull BaseTextView gwEnrolledWorkoutName,
      @NonNull PrimaryButton gwEnrolledWorkoutStart,
      @NonNull GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding gwEnrolledWorkoutStatusCheckmarkMotionView,
      @NonNull ImageView gwEnrolledWorkoutStatusIcon,
      @NonNull GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding gwEnrolledWorkoutStatusUnlockingMotionView,
      @NonNull ConstraintLayout gwEnrolledWorkoutSubView,
      @NonNull PrimaryButton gwEnrolledWorkoutUpgrade) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.gwEnrolledWorkoutDescription = gwEnrolledWorkoutDescription;
    this.gwEnrolledWorkoutDownload = gwEnrolledWorkoutDownload;
    this.gwEnrolledWorkoutDownloading = gwEnrolledWorkoutDownloading;
    this.gwEnrolledWorkoutDuration = gwEnrolledWorkoutDuration;
    this.gwEnrolledWorkoutLocked = gwEnrolledWorkoutLocked;
    this.gwEnrolledWorkoutName = gwEnrolledWorkoutName;
    this.gwEnrolledWorkoutStart = gwEnrolledWorkoutStart;
    this.gwEnrolledWorkoutStatusCheckmarkMotionView = gwEnrolledWorkoutStatusCheckmarkMotionView;
    this.gwEnrolledWorkoutStatusIcon = gwEnrolledWorkoutStatusIcon;
    this.gwEnrolledWorkoutStatusUnlockingMotionView = gwEnrolledWorkoutStatusUnlockingMotionView;
    this.gwEnrolledWorkoutSubView = gwEnrolledWorkoutSubView;
    this.gwEnrolledWorkoutUpgrade = gwEnrolledWorkoutUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because parent.addView is called on it.
   * parent may be null only when attachToParent is false.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the item root
    // and not parent. A non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.guided_workouts_workout_item, parent, false);
    if (attachToParent) {
      // addView runs before bind. If the layout lacks a required view, the root has already been
      // added to parent when bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root ConstraintLayout of this layout. The cast happens only at the final
   * return, after all 15 lookups have succeeded.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed null check leaves this block early, so the constructor call is skipped and the id
    // of the failed lookup stays in id for the message.
    missingId: {
      // The lookups run in this order, and the first missing view stops the search. For example,
      // with the description and upgrade views both absent, only gw_enrolled_workout_description
      // is reported.
      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_collapsed_view;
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

      id = R.id.gw_enrolled_workout_locked;
      LinearLayout gwEnrolledWorkoutLocked = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutLocked == null) {
        break missingId;
      }

      // The locked text is typed as a plain TextView, unlike the labels typed as BaseTextView. A
      // view of another type with this id throws ClassCastException at this assignment.
      id = R.id.gw_enrolled_workout_locked_text;
      TextView gwEnrolledWorkoutLockedText = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutLockedText == null) {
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
      // This view is looked up as a plain View because it is handed to the nested binding's bind
      // instead of being stored directly.
      View gwEnrolledWorkoutStatusCheckmarkMotionView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusCheckmarkMotionView == null) {
        break missingId;
      }
      // The nested bind receives the motion view as its own root. The binding it returns, not the
      // View, is what goes to the constructor and into the public field.
      GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding gwEnrolledWorkoutStatusCheckmarkMotionBinding = GuidedWorkoutsEnrolledItemStatusCheckmarkMotionBinding.bind(gwEnrolledWorkoutStatusCheckmarkMotionView);

      id = R.id.gw_enrolled_workout_status_icon;
      ImageView gwEnrolledWorkoutStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusIcon == null) {
        break missingId;
      }

      id = R.id.gw_enrolled_workout_status_unlocking_motion_view;
      View gwEnrolledWorkoutStatusUnlockingMotionView = ViewBindings.findChildViewById(rootView, id);
      if (gwEnrolledWorkoutStatusUnlockingMotionView == null) {
        break missingId;
      }
      // This follows the same pattern as the checkmark view:
      // gwEnrolledWorkoutStatusUnlockingMotionView holds the binding produced here.
      GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding gwEnrolledWorkoutStatusUnlockingMotionBinding = GuidedWorkoutsEnrolledItemStatusUnlockingMotionBinding.bind(gwEnrolledWorkoutStatusUnlockingMotionView);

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

      // This line is reached only after every lookup returned a non-null view and both nested
      // bindings were built.
      return new GuidedWorkoutsWorkoutItemBinding((ConstraintLayout) rootView, downloadProgressBar,
          gwEnrolledWorkoutCollapsedView, gwEnrolledWorkoutDescription, gwEnrolledWorkoutDownload,
          gwEnrolledWorkoutDownloading, gwEnrolledWorkoutDuration, gwEnrolledWorkoutLocked,
          gwEnrolledWorkoutLockedText, gwEnrolledWorkoutName, gwEnrolledWorkoutStart,
          gwEnrolledWorkoutStatusCheckmarkMotionBinding, gwEnrolledWorkoutStatusIcon,
          gwEnrolledWorkoutStatusUnlockingMotionBinding, gwEnrolledWorkoutSubView,
          gwEnrolledWorkoutUpgrade);
    }
    // id still holds the lookup that failed. For example, if gw_enrolled_workout_start is absent,
    // id equals R.id.gw_enrolled_workout_start and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
