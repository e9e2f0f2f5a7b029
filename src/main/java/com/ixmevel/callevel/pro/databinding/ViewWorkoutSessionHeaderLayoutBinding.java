/*
 * Holds typed references to the views of a workout-session header layout whose root is a
 * LinearLayout. The static bind method looks up ten child views by resource id in a fixed order
 * and stops at the first one that is absent. It then turns that id into a resource name and throws
 * a NullPointerException naming it. Only when every lookup succeeds does it call the private
 * constructor, so each public field is assigned once and is non-null. getRoot hands back the same
 * root view that was passed to bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class ViewWorkoutSessionHeaderLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton activityDetailsButton;

  @NonNull
  public final SecondaryButton completeWorkoutButton;

  @NonNull
  public final HeaderCell completedOnTextView;

  @NonNull
  public final HeaderCell completionDateTextView;

  @NonNull
  public final HeaderCell headerIntervalSection;

  @NonNull
  public final PrimaryButton selectWorkoutButton;

  @NonNull
  public final LinearLayout smallButtons;

  @NonNull
  public final BaseTextView workoutDescriptionTextView;

  @NonNull
  public final BaseTextView workoutNameTextView;

  @NonNull
  public final OneLineCellHeaderLeftRightText workoutStateHeader;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ViewWorkoutSessionHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton activityDetailsButton, @NonNull SecondaryButton completeWorkoutButton,
      @NonNull HeaderCell completedOnTextView, @NonNull HeaderCell completionDateTextView,
      @NonNull HeaderCell headerIntervalSection, @NonNull PrimaryButton selectWorkoutButton,
      @NonNull LinearLayout smallButtons, @NonNull BaseTextView workoutDescriptionTextView,
      @NonNull BaseTextView workoutNameTextView,
      @NonNull OneLineCellHeaderLeftRightText workoutStateHeader) {
    this.rootView = rootView;
    this.activityDetailsButton = activityDetailsButton;
    this.completeWorkoutButton = completeWorkoutButton;
    this.completedOnTextView = completedOnTextView;
    this.completionDateTextView = completionDateTextView;
    this.headerIntervalSection = headerIntervalSection;
    this.selectWorkoutButton = selectWorkoutButton;
    this.smallButtons = smallButtons;
    this.workoutDescriptionTextView = workoutDescriptionTextView;
    this.workoutNameTextView = workoutNameTextView;
    this.workoutStateHeader = workoutStateHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWorkoutSessionHeaderLayoutBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup being tried, so after a break it still names the view that
    // was not found.
    int id;
    // Labeled block: every break jumps past the return at its end straight to the error code
    // below, and the block can only be left normally through that return.
    missingId: {
      id = R.id.activityDetailsButton;
      // findChildViewById searches the subtree under rootView; because the result is assigned to a
      // declared type, a view of another class under this id fails with a ClassCastException
      // rather than yielding null.
      PrimaryButton activityDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (activityDetailsButton == null) {
        break missingId;
      }

      id = R.id.completeWorkoutButton;
      SecondaryButton completeWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (completeWorkoutButton == null) {
        break missingId;
      }

      id = R.id.completedOnTextView;
      HeaderCell completedOnTextView = ViewBindings.findChildViewById(rootView, id);
      if (completedOnTextView == null) {
        break missingId;
      }

      id = R.id.completionDateTextView;
      HeaderCell completionDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (completionDateTextView == null) {
        break missingId;
      }

      id = R.id.headerIntervalSection;
      HeaderCell headerIntervalSection = ViewBindings.findChildViewById(rootView, id);
      if (headerIntervalSection == null) {
        break missingId;
      }

      id = R.id.selectWorkoutButton;
      PrimaryButton selectWorkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (selectWorkoutButton == null) {
        break missingId;
      }

      id = R.id.smallButtons;
      LinearLayout smallButtons = ViewBindings.findChildViewById(rootView, id);
      if (smallButtons == null) {
        break missingId;
      }

      id = R.id.workoutDescriptionTextView;
      BaseTextView workoutDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.workoutNameTextView;
      BaseTextView workoutNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutNameTextView == null) {
        break missingId;
      }

      id = R.id.workoutStateHeader;
      OneLineCellHeaderLeftRightText workoutStateHeader = ViewBindings.findChildViewById(rootView, id);
      if (workoutStateHeader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all ten children were found.
      return new ViewWorkoutSessionHeaderLayoutBinding((LinearLayout) rootView,
          activityDetailsButton, completeWorkoutButton, completedOnTextView, completionDateTextView,
          headerIntervalSection, selectWorkoutButton, smallButtons, workoutDescriptionTextView,
          workoutNameTextView, workoutStateHeader);
    }
    // Reached only by a break; getResourceName turns the numeric id into its full name, for
    // example one ending in id/smallButtons when that view was absent, which then forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
