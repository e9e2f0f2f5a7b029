/*
 * Binds a layout whose root is a ConstraintLayout to typed references for its child views. A
 * caller passes in a root view that has already been inflated. bind looks up each expected child
 * by resource id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. If every lookup succeeds, bind passes the root and all
 * found views to the private constructor, which keeps the root and five label and cell views as
 * fields. getRoot returns the same root instance that was passed in.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GuidedWorkoutsPlanWhatToExpectCoachBinding implements ViewBinding {
  /**
   * Holds the root given to bind, already cast to ConstraintLayout there; getRoot returns this
   * same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so it refers to the view found at
   * bind time for the whole life of this object.
   */
  @NonNull
  public final BaseTextView planActivityLabel;

  @NonNull
  public final ActionCell planCoachCell;

  @NonNull
  public final BaseTextView planDurationLabel;

  @NonNull
  public final BaseTextView planPaceLabel;

  @NonNull
  public final BaseTextView planTrophyLabel;

  /**
   * The constructor is private, so instances come only from bind. bind has already checked each
   * argument for null, so the constructor does no checks of its own.
   */
  private GuidedWorkoutsPlanWhatToExpectCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull Guideline labelStartGuideline, @NonNull ImageView planActivityIcon,
      @NonNull BaseTextView planActivityLabel, @NonNull ActionCell planCoachCell,
      @NonNull BaseTextView planCoachTitle, @NonNull ImageView planDurationIcon,
      @NonNull BaseTextView planDurationLabel, @NonNull ImageView planMusicIcon,
      @NonNull BaseTextView planMusicLabel, @NonNull ImageView planPaceIcon,
      @NonNull BaseTextView planPaceLabel, @NonNull ImageView planTrophyIcon,
      @NonNull BaseTextView planTrophyLabel, @NonNull BaseTextView planWhatToExpect,
      @NonNull BaseTextView planYouGainTitle) {
    this.rootView = rootView;
    this.planActivityLabel = planActivityLabel;
    this.planCoachCell = planCoachCell;
    this.planDurationLabel = planDurationLabel;
    this.planPaceLabel = planPaceLabel;
    this.planTrophyLabel = planTrophyLabel;
  }

  /**
   * getRoot narrows the View return type of ViewBinding to ConstraintLayout, which Java allows for
   * overrides, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the final return throws ClassCastException
   * after every lookup has succeeded. ViewBindings.findChildViewById searches the root's children
   * and their descendants, but it does not match the root itself.
   */
  @NonNull
  public static GuidedWorkoutsPlanWhatToExpectCoachBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that the error path after the block can still
    // read which lookup failed.
    int id;
    // Each null check breaks out of this block and skips the return. Control then falls through to
    // the error code, with id still holding the lookup that failed.
    missingId: {
      // Lookups run in this order, and only the first missing view is reported. For example, if
      // divider1 and plan_pace_icon are both absent, the message names divider1, and the later ids
      // are never searched.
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

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      // The Guideline is found the same way as an ordinary view, so a layout without it also makes
      // bind fail.
      id = R.id.label_start_guideline;
      Guideline labelStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (labelStartGuideline == null) {
        break missingId;
      }

      id = R.id.plan_activity_icon;
      ImageView planActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (planActivityIcon == null) {
        break missingId;
      }

      id = R.id.plan_activity_label;
      BaseTextView planActivityLabel = ViewBindings.findChildViewById(rootView, id);
      if (planActivityLabel == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, and the cast happens at this assignment. A view
      // with this id but of another type therefore throws ClassCastException here instead of
      // producing the missing-id message.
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

      id = R.id.plan_duration_icon;
      ImageView planDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (planDurationIcon == null) {
        break missingId;
      }

      id = R.id.plan_duration_label;
      BaseTextView planDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (planDurationLabel == null) {
        break missingId;
      }

      id = R.id.plan_music_icon;
      ImageView planMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (planMusicIcon == null) {
        break missingId;
      }

      id = R.id.plan_music_label;
      BaseTextView planMusicLabel = ViewBindings.findChildViewById(rootView, id);
      if (planMusicLabel == null) {
        break missingId;
      }

      id = R.id.plan_pace_icon;
      ImageView planPaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (planPaceIcon == null) {
        break missingId;
      }

      id = R.id.plan_pace_label;
      BaseTextView planPaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (planPaceLabel == null) {
        break missingId;
      }

      id = R.id.plan_trophy_icon;
      ImageView planTrophyIcon = ViewBindings.findChildViewById(rootView, id);
      if (planTrophyIcon == null) {
        break missingId;
      }

      id = R.id.plan_trophy_label;
      BaseTextView planTrophyLabel = ViewBindings.findChildViewById(rootView, id);
      if (planTrophyLabel == null) {
        break missingId;
      }

      id = R.id.plan_what_to_expect;
      BaseTextView planWhatToExpect = ViewBindings.findChildViewById(rootView, id);
      if (planWhatToExpect == null) {
        break missingId;
      }

      id = R.id.plan_you_gain_title;
      BaseTextView planYouGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (planYouGainTitle == null) {
        break missingId;
      }

      // This line is reached only when all 21 lookups found a view. The cast root and every found
      // view go to the constructor.
      return new GuidedWorkoutsPlanWhatToExpectCoachBinding((ConstraintLayout) rootView, divider1,
          divider2, divider3, divider4, divider5, divider6, labelStartGuideline, planActivityIcon,
          planActivityLabel, planCoachCell, planCoachTitle, planDurationIcon, planDurationLabel,
          planMusicIcon, planMusicLabel, planPaceIcon, planPaceLabel, planTrophyIcon,
          planTrophyLabel, planWhatToExpect, planYouGainTitle);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the missing view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view ends here in an exception; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
