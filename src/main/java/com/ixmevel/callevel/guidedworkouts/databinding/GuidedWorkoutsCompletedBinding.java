/*
 * Holds typed references to the views of the guided_workouts_completed layout, so callers can
 * reach them without repeated id lookups. Either inflate overload builds the layout and passes its
 * root to bind. bind finds seven required descendants by id in a fixed order and hands them, with
 * the root, to the private constructor. An absent view makes bind throw instead of returning a
 * partly filled object, so every public field of a returned instance is non-null. The fields are
 * final and set once, and the instance holds no other state.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gwCompleteIcon;

  @NonNull
  public final AppCompatImageView gwCompleteIconBackground;

  @NonNull
  public final CardView gwCompleteLogo;

  @NonNull
  public final PrimaryButton gwContinue;

  @NonNull
  public final BaseTextView gwWorkoutCompleted;

  @NonNull
  public final BaseTextView gwWorkoutDescription;

  @NonNull
  public final BaseTextView gwWorkoutName;

  /**
   * Private, so instances come only from bind, which has already checked each view argument for
   * null.
   */
  private GuidedWorkoutsCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gwCompleteIcon,
      @NonNull AppCompatImageView gwCompleteIconBackground, @NonNull CardView gwCompleteLogo,
      @NonNull PrimaryButton gwContinue, @NonNull BaseTextView gwWorkoutCompleted,
      @NonNull BaseTextView gwWorkoutDescription, @NonNull BaseTextView gwWorkoutName) {
    this.rootView = rootView;
    this.gwCompleteIcon = gwCompleteIcon;
    this.gwCompleteIconBackground = gwCompleteIconBackground;
    this.gwCompleteLogo = gwCompleteLogo;
    this.gwContinue = gwContinue;
    this.gwWorkoutCompleted = gwWorkoutCompleted;
    this.gwWorkoutDescription = gwWorkoutDescription;
    this.gwWorkoutName = gwWorkoutName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated with no container to build layout params from, and
    // it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent turn the root's layout_
    // attributes into layout params; attaching is done separately below. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.guided_workouts_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, this throws out of inflate, possibly after the root was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsCompletedBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      // If the icon and its background are found but gw_complete_logo is not, id holds
      // R.id.gw_complete_logo when the break runs, and the message ends with that view's
      // package:id/gw_complete_logo name.
      id = R.id.gw_complete_icon;
      AppCompatImageView gwCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (gwCompleteIcon == null) {
        break missingId;
      }

      id = R.id.gw_complete_icon_background;
      AppCompatImageView gwCompleteIconBackground = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view error.
      return new GuidedWorkoutsCompletedBinding((ConstraintLayout) rootView, gwCompleteIcon,
          gwCompleteIconBackground, gwCompleteLogo, gwContinue, gwWorkoutCompleted,
          gwWorkoutDescription, gwWorkoutName);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
