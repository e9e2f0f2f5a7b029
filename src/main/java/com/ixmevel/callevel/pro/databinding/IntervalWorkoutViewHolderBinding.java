/*
 * Wraps one interval row layout and exposes its nine required children (timeline lines, dot, set
 * title, title group, sub-interval container, guideline, and repetition count with its background)
 * as typed fields. inflate creates the row and hands it to bind. bind looks up every child in a
 * fixed order and stops at the first one it cannot find. The row root must be a ConstraintLayout,
 * because the constructor receives it through a cast and getRoot returns it with that type.
 * Callers fill in or toggle these fields after binding. The binding itself holds no state beyond
 * the references.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class IntervalWorkoutViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View intervalWorkoutBottomLine;

  @NonNull
  public final ImageView intervalWorkoutDot;

  @NonNull
  public final BaseTextView intervalWorkoutSetTitle;

  /**
   * A ConstraintLayout Group holds no content of its own; changing its visibility applies to every
   * view it references, so the set title pieces can be shown or hidden as one unit.
   */
  @NonNull
  public final Group intervalWorkoutSetTitleLayout;

  @NonNull
  public final LinearLayout intervalWorkoutSubIntervalContainer;

  /**
   * A Guideline draws nothing and only anchors constraints, yet bind still requires it to be
   * present.
   */
  @NonNull
  public final Guideline intervalWorkoutSubIntervalGuideline;

  @NonNull
  public final View intervalWorkoutTopLine;

  @NonNull
  public final BaseTextView subIntervalRepetitionCount;

  @NonNull
  public final View subIntervalRepetitionCountBg;

  private IntervalWorkoutViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View intervalWorkoutBottomLine, @NonNull ImageView intervalWorkoutDot,
      @NonNull BaseTextView intervalWorkoutSetTitle,
      @NonNull Group intervalWorkoutSetTitleLayout,
      @NonNull LinearLayout intervalWorkoutSubIntervalContainer,
      @NonNull Guideline intervalWorkoutSubIntervalGuideline, @NonNull View intervalWorkoutTopLine,
      @NonNull BaseTextView subIntervalRepetitionCount,
      @NonNull View subIntervalRepetitionCountBg) {
    this.rootView = rootView;
    this.intervalWorkoutBottomLine = intervalWorkoutBottomLine;
    this.intervalWorkoutDot = intervalWorkoutDot;
    this.intervalWorkoutSetTitle = intervalWorkoutSetTitle;
    this.intervalWorkoutSetTitleLayout = intervalWorkoutSetTitleLayout;
    this.intervalWorkoutSubIntervalContainer = intervalWorkoutSubIntervalContainer;
    this.intervalWorkoutSubIntervalGuideline = intervalWorkoutSubIntervalGuideline;
    this.intervalWorkoutTopLine = intervalWorkoutTopLine;
    this.subIntervalRepetitionCount = subIntervalRepetitionCount;
    this.subIntervalRepetitionCountBg = subIntervalRepetitionCountBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntervalWorkoutViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root takes the parent's layout params without being added to
    // it. With true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.interval_workout_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalWorkoutViewHolderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the last ID tried names the missing view.
    int id;
    missingId: {
      id = R.id.interval_workout_bottom_line;
      View intervalWorkoutBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutBottomLine == null) {
        break missingId;
      }

      id = R.id.interval_workout_dot;
      // findChildViewById is generic, so the ImageView type comes from this assignment. A view of
      // another type under this ID fails here with a ClassCastException rather than returning
      // null.
      ImageView intervalWorkoutDot = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutDot == null) {
        break missingId;
      }

      id = R.id.interval_workout_set_title;
      BaseTextView intervalWorkoutSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutSetTitle == null) {
        break missingId;
      }

      id = R.id.interval_workout_set_title_layout;
      Group intervalWorkoutSetTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutSetTitleLayout == null) {
        break missingId;
      }

      id = R.id.interval_workout_sub_interval_container;
      LinearLayout intervalWorkoutSubIntervalContainer = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutSubIntervalContainer == null) {
        break missingId;
      }

      id = R.id.interval_workout_sub_interval_guideline;
      Guideline intervalWorkoutSubIntervalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutSubIntervalGuideline == null) {
        break missingId;
      }

      id = R.id.interval_workout_top_line;
      View intervalWorkoutTopLine = ViewBindings.findChildViewById(rootView, id);
      if (intervalWorkoutTopLine == null) {
        break missingId;
      }

      id = R.id.sub_interval_repetition_count;
      BaseTextView subIntervalRepetitionCount = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalRepetitionCount == null) {
        break missingId;
      }

      id = R.id.sub_interval_repetition_count_bg;
      View subIntervalRepetitionCountBg = ViewBindings.findChildViewById(rootView, id);
      if (subIntervalRepetitionCountBg == null) {
        break missingId;
      }

      // This point is reached only when all nine lookups found a view. The first null leaves the
      // labelled block with id still set to that view's ID, so the constructor never runs with a
      // missing child.
      return new IntervalWorkoutViewHolderBinding((ConstraintLayout) rootView,
          intervalWorkoutBottomLine, intervalWorkoutDot, intervalWorkoutSetTitle,
          intervalWorkoutSetTitleLayout, intervalWorkoutSubIntervalContainer,
          intervalWorkoutSubIntervalGuideline, intervalWorkoutTopLine, subIntervalRepetitionCount,
          subIntervalRepetitionCountBg);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name. Example: if
    // the repetition count and its background are both missing, the count is checked first, so the
    // message ends in id/sub_interval_repetition_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
