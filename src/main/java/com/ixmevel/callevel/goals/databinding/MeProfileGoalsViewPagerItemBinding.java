/*
 * Wraps an inflated goals pager item, whose root is a LinearLayout, and keeps direct references to
 * its eight named child views so callers do not have to look them up again. A caller gets an
 * instance in one of two ways: inflate builds the view tree from the layout resource and hands it
 * to bind, or bind is called on a tree inflated elsewhere. bind resolves every child once, in a
 * fixed order, and the private constructor only stores what it found. As a result, every public
 * field is non-null once an instance exists, and instances hold no other state.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.progress.ring.RingProgress;

/**
 * The fields are final and set only by the private constructor, so a binding can never be pointed
 * at a different view tree later.
 */
public final class MeProfileGoalsViewPagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityTypeIcon;

  @NonNull
  public final ActionCell finishRaceGoalCell;

  @NonNull
  public final FrameLayout finishRaceGoalContainer;

  @NonNull
  public final LinearLayout finishRaceGoalView;

  @NonNull
  public final BaseTextView goalEndText;

  @NonNull
  public final BaseTextView goalTitle;

  @NonNull
  public final ConstraintLayout goalsContainer;

  @NonNull
  public final RingProgress ringProgress;

  private MeProfileGoalsViewPagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityTypeIcon, @NonNull ActionCell finishRaceGoalCell,
      @NonNull FrameLayout finishRaceGoalContainer, @NonNull LinearLayout finishRaceGoalView,
      @NonNull BaseTextView goalEndText, @NonNull BaseTextView goalTitle,
      @NonNull ConstraintLayout goalsContainer, @NonNull RingProgress ringProgress) {
    this.rootView = rootView;
    this.activityTypeIcon = activityTypeIcon;
    this.finishRaceGoalCell = finishRaceGoalCell;
    this.finishRaceGoalContainer = finishRaceGoalContainer;
    this.finishRaceGoalView = finishRaceGoalView;
    this.goalEndText = goalEndText;
    this.goalTitle = goalTitle;
    this.goalsContainer = goalsContainer;
    this.ringProgress = ringProgress;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, typed more narrowly than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until a caller
   * adds it somewhere.
   */
  @NonNull
  public static MeProfileGoalsViewPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeProfileGoalsViewPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater uses parent only to build layout params.
    // The addView below does any attaching, and calling with attachToParent true and a null parent
    // fails at that call.
    View root = inflater.inflate(R.layout.me_profile_goals_view_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any lookup that finds nothing ends in a NullPointerException that names the resource. A root
   * that is not a LinearLayout fails on the cast when the binding is built.
   */
  @NonNull
  public static MeProfileGoalsViewPagerItemBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.activity_type_icon;
      // The lookup searches the views beneath rootView, not rootView itself, and returns null when
      // none of them carries the id.
      ImageView activityTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeIcon == null) {
        break missingId;
      }

      id = R.id.finish_race_goal_cell;
      ActionCell finishRaceGoalCell = ViewBindings.findChildViewById(rootView, id);
      if (finishRaceGoalCell == null) {
        break missingId;
      }

      id = R.id.finish_race_goal_container;
      FrameLayout finishRaceGoalContainer = ViewBindings.findChildViewById(rootView, id);
      if (finishRaceGoalContainer == null) {
        break missingId;
      }

      id = R.id.finish_race_goal_view;
      LinearLayout finishRaceGoalView = ViewBindings.findChildViewById(rootView, id);
      if (finishRaceGoalView == null) {
        break missingId;
      }

      id = R.id.goal_end_text;
      BaseTextView goalEndText = ViewBindings.findChildViewById(rootView, id);
      if (goalEndText == null) {
        break missingId;
      }

      id = R.id.goal_title;
      BaseTextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.goals_container;
      ConstraintLayout goalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (goalsContainer == null) {
        break missingId;
      }

      id = R.id.ring_progress;
      RingProgress ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      return new MeProfileGoalsViewPagerItemBinding((LinearLayout) rootView, activityTypeIcon,
          finishRaceGoalCell, finishRaceGoalContainer, finishRaceGoalView, goalEndText, goalTitle,
          goalsContainer, ringProgress);
    }
    // id still holds the value set just before the break, so the message names the first absent
    // child in lookup order, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
