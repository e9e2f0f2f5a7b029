/*
 * Binds the celebration screen layout: one image plus two included sub-layouts, each wrapped in
 * its own binding type. bind finds the image directly and passes each include's root view to that
 * sub-binding's bind. Callers therefore reach the nested views through gwCelebration and
 * gwPlanCelebration, not through raw views. Both inflate methods end in bind, so a missing child
 * in this layout always surfaces as an exception rather than a partial binding.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;

public final class GuidedWorkoutsCelebrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field holds a nested binding, not a view; the included view itself is reached through
   * that binding's getRoot.
   */
  @NonNull
  public final GuidedWorkoutsCompletedBinding gwCelebration;

  @NonNull
  public final AppCompatImageView gwCompletedBlueTop;

  @NonNull
  public final GuidedWorkoutsFullPlanCompletedBinding gwPlanCelebration;

  private GuidedWorkoutsCelebrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull GuidedWorkoutsCompletedBinding gwCelebration,
      @NonNull AppCompatImageView gwCompletedBlueTop,
      @NonNull GuidedWorkoutsFullPlanCompletedBinding gwPlanCelebration) {
    this.rootView = rootView;
    this.gwCelebration = gwCelebration;
    this.gwCompletedBlueTop = gwCompletedBlueTop;
    this.gwPlanCelebration = gwPlanCelebration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root rather than the parent; attachToParent true requires a
    // non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.guided_workouts_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsCelebrationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.gw_celebration;
      View gwCelebration = ViewBindings.findChildViewById(rootView, id);
      if (gwCelebration == null) {
        break missingId;
      }
      // The found view is bound right away as the nested layout. If that call throws, the
      // exception leaves this method before gw_completed_blue_top is ever checked.
      GuidedWorkoutsCompletedBinding binding_gwCelebration = GuidedWorkoutsCompletedBinding.bind(gwCelebration);

      id = R.id.gw_completed_blue_top;
      AppCompatImageView gwCompletedBlueTop = ViewBindings.findChildViewById(rootView, id);
      if (gwCompletedBlueTop == null) {
        break missingId;
      }

      id = R.id.gw_plan_celebration;
      View gwPlanCelebration = ViewBindings.findChildViewById(rootView, id);
      if (gwPlanCelebration == null) {
        break missingId;
      }
      // The plan celebration include is bound the same way, and only after the image lookup has
      // succeeded.
      GuidedWorkoutsFullPlanCompletedBinding binding_gwPlanCelebration = GuidedWorkoutsFullPlanCompletedBinding.bind(gwPlanCelebration);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new GuidedWorkoutsCelebrationBinding((ConstraintLayout) rootView, binding_gwCelebration,
          gwCompletedBlueTop, binding_gwPlanCelebration);
    }
    // Example: if both includes are present but the image is missing, id still equals
    // gw_completed_blue_top and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
