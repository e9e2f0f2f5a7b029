/*
 * Gives typed access to the enrolled-plan screen: a phase name with previous and next buttons, a
 * plan view, a list and a swipe area, plus an included error view and photo banner that are each
 * wrapped in their own binding. inflate inflates the layout detached and hands the root to bind.
 * bind checks nine ids in turn and returns a binding only when all of them are present. Each
 * nested binding is built as soon as its container is found, so a failure inside one stops the
 * outer bind before later ids are checked.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingEnrolledViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included error layout; callers reach that layout's root through getRoot on this
   * object.
   */
  @NonNull
  public final AudioCoachingErrorLoadingFailsBinding acEnrolledErrorView;

  @NonNull
  public final TextView acEnrolledPhasesName;

  @NonNull
  public final Button acEnrolledPhasesNext;

  @NonNull
  public final Button acEnrolledPhasesPrevious;

  /**
   * Wraps the included photo banner layout; its fields are filled by that class's own bind.
   */
  @NonNull
  public final AudioCoachingPlanPhotosLayoutBinding acEnrolledPlanPhotoBanner;

  @NonNull
  public final ConstraintLayout acEnrolledPlanView;

  @NonNull
  public final RecyclerView acEnrolledRecyclerview;

  @NonNull
  public final ConstraintLayout acEnrolledSwipeView;

  private AudioCoachingEnrolledViewBinding(@NonNull LinearLayout rootView,
      @NonNull AudioCoachingErrorLoadingFailsBinding acEnrolledErrorView,
      @NonNull ConstraintLayout acEnrolledPhasesLayout, @NonNull TextView acEnrolledPhasesName,
      @NonNull Button acEnrolledPhasesNext, @NonNull Button acEnrolledPhasesPrevious,
      @NonNull AudioCoachingPlanPhotosLayoutBinding acEnrolledPlanPhotoBanner,
      @NonNull ConstraintLayout acEnrolledPlanView, @NonNull RecyclerView acEnrolledRecyclerview,
      @NonNull ConstraintLayout acEnrolledSwipeView) {
    this.rootView = rootView;
    this.acEnrolledErrorView = acEnrolledErrorView;
    this.acEnrolledPhasesName = acEnrolledPhasesName;
    this.acEnrolledPhasesNext = acEnrolledPhasesNext;
    this.acEnrolledPhasesPrevious = acEnrolledPhasesPrevious;
    this.acEnrolledPlanPhotoBanner = acEnrolledPlanPhotoBanner;
    this.acEnrolledPlanView = acEnrolledPlanView;
    this.acEnrolledRecyclerview = acEnrolledRecyclerview;
    this.acEnrolledSwipeView = acEnrolledSwipeView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingEnrolledViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout's root, not the
    // parent; the parent, if any, only supplies layout params. When attachToParent is true the
    // root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.audio_coaching_enrolled_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingEnrolledViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id for the message after
    // the block.
    missingId: {
      id = R.id.ac_enrolled_error_view;
      View acEnrolledErrorView = rootView.findViewById(id);
      if (acEnrolledErrorView == null) {
        break missingId;
      }
      // The error view is bound right after it is found. If it lacks ac_error_view or
      // ac_error_view_message, the nested bind throws and names that id, and this method never
      // reaches the phase controls.
      AudioCoachingErrorLoadingFailsBinding binding_acEnrolledErrorView = AudioCoachingErrorLoadingFailsBinding.bind(acEnrolledErrorView);

      id = R.id.ac_enrolled_phases_layout;
      ConstraintLayout acEnrolledPhasesLayout = rootView.findViewById(id);
      if (acEnrolledPhasesLayout == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_phases_name;
      TextView acEnrolledPhasesName = rootView.findViewById(id);
      if (acEnrolledPhasesName == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_phases_next;
      Button acEnrolledPhasesNext = rootView.findViewById(id);
      if (acEnrolledPhasesNext == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_phases_previous;
      Button acEnrolledPhasesPrevious = rootView.findViewById(id);
      if (acEnrolledPhasesPrevious == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_plan_photo_banner;
      View acEnrolledPlanPhotoBanner = rootView.findViewById(id);
      if (acEnrolledPlanPhotoBanner == null) {
        break missingId;
      }
      AudioCoachingPlanPhotosLayoutBinding binding_acEnrolledPlanPhotoBanner = AudioCoachingPlanPhotosLayoutBinding.bind(acEnrolledPlanPhotoBanner);

      id = R.id.ac_enrolled_plan_view;
      ConstraintLayout acEnrolledPlanView = rootView.findViewById(id);
      if (acEnrolledPlanView == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_recyclerview;
      RecyclerView acEnrolledRecyclerview = rootView.findViewById(id);
      if (acEnrolledRecyclerview == null) {
        break missingId;
      }

      id = R.id.ac_enrolled_swipe_view;
      ConstraintLayout acEnrolledSwipeView = rootView.findViewById(id);
      if (acEnrolledSwipeView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new AudioCoachingEnrolledViewBinding((LinearLayout) rootView,
          binding_acEnrolledErrorView, acEnrolledPhasesLayout, acEnrolledPhasesName,
          acEnrolledPhasesNext, acEnrolledPhasesPrevious, binding_acEnrolledPlanPhotoBanner,
          acEnrolledPlanView, acEnrolledRecyclerview, acEnrolledSwipeView);
    }
    // Example: a layout without ac_enrolled_swipe_view passes the first eight checks, breaks on
    // the ninth and throws with its resource name, such as <package>:id/ac_enrolled_swipe_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
