/*
 * Binds the plan-completed screen to a layout that has already been inflated. There is no inflate
 * method, so the caller inflates the layout and passes its root to bind. bind looks up fourteen
 * required children by id in a fixed order. It then either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The root must be a ConstraintLayout,
 * and getRoot hands it back.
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
import com.ixmevel.callevel.ui.fireworks.FireworkView;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class GuidedWorkoutsFullPlanCompletedBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; bind gets it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven firework views are separate fields rather than an array, and each one is required:
   * bind fails if any of the seven is missing.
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

  /**
   * Found under gw_next; nothing in this class attaches a listener, so wiring the click is up to
   * the caller.
   */
  @NonNull
  public final PrimaryButton gwNext;

  @NonNull
  public final BaseTextView gwPlanName;

  /**
   * Private, so instances come only from bind. The constructor receives all fourteen found views
   * but keeps fields for nine of them plus the root. The icon, icon background, logo, description
   * and completed text must exist for bind to succeed, but get no field here.
   */
  private GuidedWorkoutsFullPlanCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FireworkView firework1, @NonNull FireworkView firework2,
      @NonNull FireworkView firework3, @NonNull FireworkView firework4,
      @NonNull FireworkView firework5, @NonNull FireworkView firework6,
      @NonNull FireworkView firework7, @NonNull ImageView gwCompleteIcon,
      @NonNull ImageView gwCompleteIconBackground, @NonNull CardView gwCompleteLogo,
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
    this.gwNext = gwNext;
    this.gwPlanName = gwPlanName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step sets id before searching, so when a lookup returns null and breaks out, id still
   * holds the id that failed. For example, if firework1 to firework6 are present and firework7 is
   * absent, id equals R.id.firework7 at the throw. Lookups stop at the first miss, so later ids
   * are never searched.
   */
  @NonNull
  public static GuidedWorkoutsFullPlanCompletedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.firework1;
      // findChildViewById is generic, so a view with the right id but the wrong class fails in
      // this assignment with a ClassCastException before the null check is reached.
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

      // Reached only when all fourteen lookups succeeded. A root that is not a ConstraintLayout
      // throws a ClassCastException here instead of the missing-view error.
      return new GuidedWorkoutsFullPlanCompletedBinding((ConstraintLayout) rootView, firework1,
          firework2, firework3, firework4, firework5, firework6, firework7, gwCompleteIcon,
          gwCompleteIconBackground, gwCompleteLogo, gwNext, gwPlanDescription, gwPlanName,
          gwWorkoutCompleted);
    }
    // Turns the numeric id into its full resource name (package, type and entry), so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException even though nothing was dereferenced,
    // so code that wants to catch this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
