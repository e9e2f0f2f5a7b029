/*
 * Binds the full-plan-completed layout to a holder of fourteen typed child views plus the
 * ConstraintLayout root: seven FireworkView, two AppCompatImageView, one CardView, one
 * PrimaryButton and three BaseTextView. Either inflate overload builds the tree from
 * R.layout.guided_workouts_full_plan_completed and hands its root to bind. bind checks each child
 * id in a fixed order. It either returns a fully populated binding or throws, naming the first id
 * it could not find. No field is reassigned after construction.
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
import com.ixmevel.callevel.ui.fireworks.FireworkView;


public final class GuidedWorkoutsFullPlanCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * firework1 through firework7 are seven separate lookups. bind resolves them in numeric order
   * before any of the gw_ views.
   */
  @NonNull
  public final FireworkView firework1;

  @NonNull
  public final FireworkView firework2;

  @NonNull
  public final FireworkView firework3;

  @NonNull
  public final FireworkView firework4;

  @NonNull
  public final FireworkView firework5;

  @NonNull
  public final FireworkView firework6;

  @NonNull
  public final FireworkView firework7;

  @NonNull
  public final AppCompatImageView gwCompleteIcon;

  @NonNull
  public final AppCompatImageView gwCompleteIconBackground;

  @NonNull
  public final CardView gwCompleteLogo;

  @NonNull
  public final PrimaryButton gwNext;

  @NonNull
  public final BaseTextView gwPlanDescription;

  @NonNull
  public final BaseTextView gwPlanName;

  @NonNull
  public final BaseTextView gwWorkoutCompleted;

  /**
   * Takes every view already resolved. bind is the only caller and passes them in the order the
   * fields are declared.
   */
  private GuidedWorkoutsFullPlanCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FireworkView firework1, @NonNull FireworkView firework2,
      @NonNull FireworkView firework3, @NonNull FireworkView firework4,
      @NonNull FireworkView firework5, @NonNull FireworkView firework6,
      @NonNull FireworkView firework7, @NonNull AppCompatImageView gwCompleteIcon,
      @NonNull AppCompatImageView gwCompleteIconBackground, @NonNull CardView gwCompleteLogo,
      @NonNull PrimaryButton gwNext, @NonNull BaseTextView gwPlanDescription,
      @NonNull BaseTextView gwPlanName, @NonNull BaseTextView gwWorkoutCompleted) {
    this.rootView = rootView;
    this.firework1 = firework1;
    this.firework2 = firework2;
    this.firework3 = firework3;
    this.firework4 = firework4;
    this.firework5 = firework5;
    this.firework6 = firework6;
    this.firework7 = firework7;
    this.gwCompleteIcon = gwCompleteIcon;
    this.gwCompleteIconBackground = gwCompleteIconBackground;
    this.gwCompleteLogo = gwCompleteLogo;
    this.gwNext = gwNext;
    this.gwPlanDescription = gwPlanDescription;
    this.gwPlanName = gwPlanName;
    this.gwWorkoutCompleted = gwWorkoutCompleted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, cast to ConstraintLayout. Every other field was found under
    // it.
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFullPlanCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFullPlanCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand, so bind sees the same root whether
    // or not it is attached. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_full_plan_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFullPlanCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Example: if firework1 through firework6 are found but firework7 is not, the break leaves id
    // equal to R.id.firework7. The seven later lookups are skipped, and the exception names
    // firework7.
    missingId: {
      id = R.id.firework1;
      FireworkView firework1 = ViewBindings.findChildViewById(rootView, id);
      if (firework1 == null) {
        break missingId;
      }

      id = R.id.firework2;
      FireworkView firework2 = ViewBindings.findChildViewById(rootView, id);
      if (firework2 == null) {
        break missingId;
      }

      id = R.id.firework3;
      FireworkView firework3 = ViewBindings.findChildViewById(rootView, id);
      if (firework3 == null) {
        break missingId;
      }

      id = R.id.firework4;
      FireworkView firework4 = ViewBindings.findChildViewById(rootView, id);
      if (firework4 == null) {
        break missingId;
      }

      id = R.id.firework5;
      FireworkView firework5 = ViewBindings.findChildViewById(rootView, id);
      if (firework5 == null) {
        break missingId;
      }

      id = R.id.firework6;
      FireworkView firework6 = ViewBindings.findChildViewById(rootView, id);
      if (firework6 == null) {
        break missingId;
      }

      id = R.id.firework7;
      FireworkView firework7 = ViewBindings.findChildViewById(rootView, id);
      if (firework7 == null) {
        break missingId;
      }

      // The gw_ lookups come after the fireworks. A layout missing both firework3 and gw_next
      // reports only firework3, because the first failure ends the block.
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

      id = R.id.gw_next;
      PrimaryButton gwNext = ViewBindings.findChildViewById(rootView, id);
      if (gwNext == null) {
        break missingId;
      }

      id = R.id.gw_plan_description;
      BaseTextView gwPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanDescription == null) {
        break missingId;
      }

      id = R.id.gw_plan_name;
      BaseTextView gwPlanName = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanName == null) {
        break missingId;
      }

      id = R.id.gw_workout_completed;
      BaseTextView gwWorkoutCompleted = ViewBindings.findChildViewById(rootView, id);
      if (gwWorkoutCompleted == null) {
        break missingId;
      }

      // Seven arguments share the type FireworkView and three share BaseTextView, so the compiler
      // would not catch two of them swapped. The order must match the constructor's parameters.
      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new GuidedWorkoutsFullPlanCompletedBinding((ConstraintLayout) rootView, firework1,
          firework2, firework3, firework4, firework5, firework6, firework7, gwCompleteIcon,
          gwCompleteIconBackground, gwCompleteLogo, gwNext, gwPlanDescription, gwPlanName,
          gwWorkoutCompleted);
    }
    // Reached only through a break, so id is the failed lookup and getResourceName can turn it
    // into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
