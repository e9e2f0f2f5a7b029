/*
 * Binds the coach and what-to-expect section of a workout overview to typed fields. It has only
 * bind, and the overview binding calls it on its included view. bind checks fourteen ids in a
 * fixed order (dividers, a guideline, icons and labels) and returns a binding only when every one
 * is present. Only the plan coach cell and the duration and pace labels are stored, so the other
 * eleven views act purely as presence checks.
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

public final class GuidedWorkoutsWorkoutWhatToExpectCoachBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell planCoachCell;

  @NonNull
  public final BaseTextView wktDurationLabel;

  @NonNull
  public final BaseTextView wktPaceLabel;

  /**
   * Takes all fourteen found views in lookup order yet keeps three; to expose another view, add a
   * field and assign the matching parameter here.
   */
  private GuidedWorkoutsWorkoutWhatToExpectCoachBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull Guideline labelStartGuideline,
      @NonNull ActionCell planCoachCell, @NonNull BaseTextView wktCoachTitle,
      @NonNull ImageView wktDurationIcon, @NonNull BaseTextView wktDurationLabel,
      @NonNull ImageView wktMusicIcon, @NonNull BaseTextView wktMusicLabel,
      @NonNull ImageView wktPaceIcon, @NonNull BaseTextView wktPaceLabel,
      @NonNull BaseTextView wktWhatToExpect) {
    this.rootView = rootView;
    this.planCoachCell = planCoachCell;
    this.wktDurationLabel = wktDurationLabel;
    this.wktPaceLabel = wktPaceLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsWorkoutWhatToExpectCoachBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a check breaks out of the block it names exactly
    // the view that was missing.
    int id;
    missingId: {
      // The four dividers are looked up as plain View, so a view of any type with these ids
      // passes. The typed lookups further down go through an unchecked generic cast, so a view of
      // another class there fails with ClassCastException rather than the missing-view error.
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

      id = R.id.label_start_guideline;
      Guideline labelStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (labelStartGuideline == null) {
        break missingId;
      }

      // One of the three views kept as fields; the lookups around it are presence checks only.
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
      ImageView wktDurationIcon = ViewBindings.findChildViewById(rootView, id);
      if (wktDurationIcon == null) {
        break missingId;
      }

      id = R.id.wkt_duration_label;
      BaseTextView wktDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (wktDurationLabel == null) {
        break missingId;
      }

      id = R.id.wkt_music_icon;
      ImageView wktMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (wktMusicIcon == null) {
        break missingId;
      }

      id = R.id.wkt_music_label;
      BaseTextView wktMusicLabel = ViewBindings.findChildViewById(rootView, id);
      if (wktMusicLabel == null) {
        break missingId;
      }

      id = R.id.wkt_pace_icon;
      ImageView wktPaceIcon = ViewBindings.findChildViewById(rootView, id);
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

      // The ConstraintLayout cast happens only after all fourteen checks, so a wrong root type
      // surfaces as ClassCastException and only when no view is missing.
      return new GuidedWorkoutsWorkoutWhatToExpectCoachBinding((ConstraintLayout) rootView,
          divider1, divider2, divider3, divider4, labelStartGuideline, planCoachCell, wktCoachTitle,
          wktDurationIcon, wktDurationLabel, wktMusicIcon, wktMusicLabel, wktPaceIcon, wktPaceLabel,
          wktWhatToExpect);
    }
    // Produces for example "Missing required view with ID:
    // com.ixmevel.callevel.pro:id/divider1" when the first divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
