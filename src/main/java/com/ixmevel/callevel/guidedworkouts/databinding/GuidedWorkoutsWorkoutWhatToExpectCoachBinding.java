/*
 * Binds the coach "what to expect" section: inflate creates the layout and bind finds each
 * required child by ID, storing it in a final field of a new binding object. Every field here is a
 * plain view, with no nested bindings, including three divider views and a layout Guideline. bind
 * checks the IDs in a fixed order and throws on the first one that is absent, so a returned
 * binding has every field set.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * The field types must match the view classes declared in the layout; findChildViewById returns
 * them through an unchecked generic cast.
 */
public final class GuidedWorkoutsWorkoutWhatToExpectCoachBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Kept as a field even though a Guideline draws nothing; bind still fails if it is missing from
   * the layout.
   */
  @NonNull
  public final Guideline labelStartGuideline;

  /**
   * Holds the custom ActionCell view directly, not a binding, so its contents are reached through
   * its own API.
   */
  @NonNull
  public final ActionCell planCoachCell;

  @NonNull
  public final BaseTextView wktCoachTitle;

  @NonNull
  public final AppCompatImageView wktDurationIcon;

  @NonNull
  public final BaseTextView wktDurationLabel;

  @NonNull
  public final AppCompatImageView wktPaceIcon;

  @NonNull
  public final BaseTextView wktPaceLabel;

  @NonNull
  public final BaseTextView wktWhatToExpect;

  private GuidedWorkoutsWorkoutWhatToExpectCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull Guideline labelStartGuideline, @NonNull ActionCell planCoachCell,
      @NonNull BaseTextView wktCoachTitle, @NonNull AppCompatImageView wktDurationIcon,
      @NonNull BaseTextView wktDurationLabel, @NonNull AppCompatImageView wktPaceIcon,
      @NonNull BaseTextView wktPaceLabel, @NonNull BaseTextView wktWhatToExpect) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.labelStartGuideline = labelStartGuideline;
    this.planCoachCell = planCoachCell;
    this.wktCoachTitle = wktCoachTitle;
    this.wktDurationIcon = wktDurationIcon;
    this.wktDurationLabel = wktDurationLabel;
    this.wktPaceIcon = wktPaceIcon;
    this.wktPaceLabel = wktPaceLabel;
    this.wktWhatToExpect = wktWhatToExpect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: no parent and no attaching, so the caller must add getRoot to a
   * container itself.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutWhatToExpectCoachBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsWorkoutWhatToExpectCoachBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards. When parent is given it still supplies layout
    // params even if attachToParent is false.
    View root = inflater.inflate(R.layout.guided_workouts_workout_what_to_expect_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each ID up below rootView in declaration order. The first null result stops the search
   * and becomes the reported ID.
   */
  @NonNull
  public static GuidedWorkoutsWorkoutWhatToExpectCoachBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before the lookup, so after a break it names the view that was not
      // found.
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

      // A Guideline counts as a required view like any other; a layout without it cannot be bound.
      id = R.id.label_start_guideline;
      Guideline labelStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (labelStartGuideline == null) {
        break missingId;
      }

      id = R.id.plan_coach_cell;
      ActionCell planCoachCell = ViewBindings.findChildViewById(rootView, id);
      if (planCoachCell == null) {
        break missingId;
      }

      id = R.id.wkt_coach_title;
      BaseTextView wktCoachTitle = ViewBindings.findChildViewById(rootView, id);
      if (wktCoachTitle == null) {
        break missingId;
      }

      id = R.id.wkt_duration_icon;
      AppCompatImageView wktDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (wktDurationIcon == null) {
        break missingId;
      }

      id = R.id.wkt_duration_label;
      BaseTextView wktDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (wktDurationLabel == null) {
        break missingId;
      }

      id = R.id.wkt_pace_icon;
      AppCompatImageView wktPaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (wktPaceIcon == null) {
        break missingId;
      }

      id = R.id.wkt_pace_label;
      BaseTextView wktPaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (wktPaceLabel == null) {
        break missingId;
      }

      id = R.id.wkt_what_to_expect;
      BaseTextView wktWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (wktWhatToExpect == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; another root type throws a
      // ClassCastException here instead of the missing-view error.
      return new GuidedWorkoutsWorkoutWhatToExpectCoachBinding((ConstraintLayout) rootView, divider1,
          divider2, divider3, labelStartGuideline, planCoachCell, wktCoachTitle, wktDurationIcon,
          wktDurationLabel, wktPaceIcon, wktPaceLabel, wktWhatToExpect);
    }
    // Only reachable by breaking out of the block. The resource name in the message identifies
    // which view is missing from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
