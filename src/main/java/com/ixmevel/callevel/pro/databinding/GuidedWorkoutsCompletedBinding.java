/*
 * Wraps an already inflated completion screen whose root is a ConstraintLayout, after checking
 * that seven child views exist. It exposes the continue button and the workout name and
 * description text views. bind is the sole way to build an instance: it looks each id up in a
 * fixed order and throws with the resource name of the first one that is absent. Otherwise it
 * passes every found view to the private constructor. There is no inflate method here, so callers
 * must inflate the layout themselves before calling bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton gwContinue;

  @NonNull
  public final BaseTextView gwWorkoutDescription;

  @NonNull
  public final BaseTextView gwWorkoutName;

  /**
   * Receives all seven looked-up views but keeps just the root and three of them. The icon, icon
   * background, logo card and completed label are checked for presence in bind and then dropped.
   */
  private GuidedWorkoutsCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gwCompleteIcon, @NonNull ImageView gwCompleteIconBackground,
      @NonNull CardView gwCompleteLogo, @NonNull PrimaryButton gwContinue,
      @NonNull BaseTextView gwWorkoutCompleted, @NonNull BaseTextView gwWorkoutDescription,
      @NonNull BaseTextView gwWorkoutName) {
    this.rootView = rootView;
    this.gwContinue = gwContinue;
    this.gwWorkoutDescription = gwWorkoutDescription;
    this.gwWorkoutName = gwWorkoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks run in the order written below, so if both gw_continue and gw_workout_name are absent,
   * the exception names gw_continue, because it is checked first.
   */
  @NonNull
  public static GuidedWorkoutsCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gw_complete_icon;
      ImageView gwCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwCompleteIcon == null) {
        break missingId;
      }

      id = R.id.gw_complete_icon_background;
      ImageView gwCompleteIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (gwCompleteIconBackground == null) {
        break missingId;
      }

      id = R.id.gw_complete_logo;
      CardView gwCompleteLogo = ViewBindings.findChildViewById(rootView, id);
      if (gwCompleteLogo == null) {
        break missingId;
      }

      id = R.id.gw_continue;
      PrimaryButton gwContinue = ViewBindings.findChildViewById(rootView, id);
      if (gwContinue == null) {
        break missingId;
      }

      id = R.id.gw_workout_completed;
      BaseTextView gwWorkoutCompleted = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutCompleted == null) {
        break missingId;
      }

      id = R.id.gw_workout_description;
      BaseTextView gwWorkoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutDescription == null) {
        break missingId;
      }

      id = R.id.gw_workout_name;
      BaseTextView gwWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout, even after
      // every child lookup has succeeded.
      return new GuidedWorkoutsCompletedBinding((ConstraintLayout) rootView, gwCompleteIcon,
          gwCompleteIconBackground, gwCompleteLogo, gwContinue, gwWorkoutCompleted,
          gwWorkoutDescription, gwWorkoutName);
    }
    // Reached only through a break, so id still holds the resource whose lookup returned null, and
    // its full resource name is resolved for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
