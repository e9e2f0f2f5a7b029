/*
 * Holds references to the what-to-expect section of a plan: four divider views, four action cells
 * and three text views on a ConstraintLayout root. The plan overview binding reaches it through
 * bind on its included view, and the inflate methods serve direct use. bind checks all eleven
 * children in the same order as the fields and throws on the first absent one. A layout missing
 * several views therefore reports only the earliest in that order.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsPlanWhatToExpectCoachBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The dividers are typed as plain View, so only View methods such as setVisibility work on them
   * without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final ActionCell planActivityCell;

  @NonNull
  public final ActionCell planCoachCell;

  @NonNull
  public final BaseTextView planCoachTitle;

  @NonNull
  public final ActionCell planPaceCell;

  @NonNull
  public final BaseTextView planWhatToExpect;

  @NonNull
  public final ActionCell planYouGainCell;

  @NonNull
  public final BaseTextView planYouGainTitle;

  private GuidedWorkoutsPlanWhatToExpectCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull ActionCell planActivityCell,
      @NonNull ActionCell planCoachCell, @NonNull BaseTextView planCoachTitle,
      @NonNull ActionCell planPaceCell, @NonNull BaseTextView planWhatToExpect,
      @NonNull ActionCell planYouGainCell, @NonNull BaseTextView planYouGainTitle) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.planActivityCell = planActivityCell;
    this.planCoachCell = planCoachCell;
    this.planCoachTitle = planCoachTitle;
    this.planPaceCell = planPaceCell;
    this.planWhatToExpect = planWhatToExpect;
    this.planYouGainCell = planYouGainCell;
    this.planYouGainTitle = planYouGainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsPlanWhatToExpectCoachBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsPlanWhatToExpectCoachBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only supplies layout params and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_plan_what_to_expect_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsPlanWhatToExpectCoachBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      // Dividers are checked before any cell or title; for example, a layout lacking both divider2
      // and plan_pace_cell throws naming divider2.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.plan_activity_cell;
      ActionCell planActivityCell = ViewBindings.findChildViewById(rootView, id);
      if (planActivityCell == null) {
        break missingId;
      }

      id = R.id.plan_coach_cell;
      ActionCell planCoachCell = ViewBindings.findChildViewById(rootView, id);
      if (planCoachCell == null) {
        break missingId;
      }

      id = R.id.plan_coach_title;
      BaseTextView planCoachTitle = ViewBindings.findChildViewById(rootView, id);
      if (planCoachTitle == null) {
        break missingId;
      }

      id = R.id.plan_pace_cell;
      ActionCell planPaceCell = ViewBindings.findChildViewById(rootView, id);
      if (planPaceCell == null) {
        break missingId;
      }

      id = R.id.plan_what_to_expect;
      BaseTextView planWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (planWhatToExpect == null) {
        break missingId;
      }

      id = R.id.plan_you_gain_cell;
      ActionCell planYouGainCell = ViewBindings.findChildViewById(rootView, id);
      if (planYouGainCell == null) {
        break missingId;
      }

      id = R.id.plan_you_gain_title;
      BaseTextView planYouGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (planYouGainTitle == null) {
        break missingId;
      }

      // Several arguments share a type, so swapping two of them would still compile but bind the
      // wrong views; the order must match the constructor parameters. The cast assumes a
      // ConstraintLayout root.
      return new GuidedWorkoutsPlanWhatToExpectCoachBinding((ConstraintLayout) rootView, divider1,
          divider2, divider3, divider4, planActivityCell, planCoachCell, planCoachTitle,
          planPaceCell, planWhatToExpect, planYouGainCell, planYouGainTitle);
    }
    // Reached only after a break; the message gives the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
