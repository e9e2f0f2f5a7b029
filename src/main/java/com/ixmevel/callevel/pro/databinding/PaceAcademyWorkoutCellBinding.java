/*
 * Binds a workout cell layout whose ConstraintLayout root holds a completion check image, a
 * completed-count text, top and bottom line views, a left icon, and time and title texts. inflate
 * builds the view tree detached and hands it to bind. bind looks up each child in a fixed order
 * and stops at the first absent one. On success every reference is final and non-null; on failure
 * bind throws NullPointerException carrying the resource name of the id that failed.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class PaceAcademyWorkoutCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView completedCheck;

  @NonNull
  public final BaseTextView completedCount;

  @NonNull
  public final ConstraintLayout paRow;

  @NonNull
  public final View workoutBottomLine;

  @NonNull
  public final ImageView workoutLeftIcon;

  @NonNull
  public final BaseTextView workoutTime;

  @NonNull
  public final BaseTextView workoutTitle;

  @NonNull
  public final View workoutTopLine;

  private PaceAcademyWorkoutCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView completedCheck, @NonNull BaseTextView completedCount,
      @NonNull ConstraintLayout paRow, @NonNull View workoutBottomLine,
      @NonNull ImageView workoutLeftIcon, @NonNull BaseTextView workoutTime,
      @NonNull BaseTextView workoutTitle, @NonNull View workoutTopLine) {
    this.rootView = rootView;
    this.completedCheck = completedCheck;
    this.completedCount = completedCount;
    this.paRow = paRow;
    this.workoutBottomLine = workoutBottomLine;
    this.workoutLeftIcon = workoutLeftIcon;
    this.workoutTime = workoutTime;
    this.workoutTitle = workoutTitle;
    this.workoutTopLine = workoutTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaceAcademyWorkoutCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with a non-null parent lets the parent supply layout params without attaching.
    // The explicit addView then attaches, so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.pace_academy_workout_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaceAcademyWorkoutCellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the throw,
    // with id still holding the lookup that failed. For example, if completed_check is found but
    // completedCount is not, the message names completedCount.
    missingId: {
      id = R.id.completed_check;
      AppCompatImageView completedCheck = ViewBindings.findChildViewById(rootView, id);
      if (completedCheck == null) {
        break missingId;
      }

      id = R.id.completedCount;
      BaseTextView completedCount = ViewBindings.findChildViewById(rootView, id);
      if (completedCount == null) {
        break missingId;
      }

      // paRow is the root view itself, taken by cast rather than looked up, so it has no null
      // check. The binding holds the same object in both rootView and paRow.
      ConstraintLayout paRow = (ConstraintLayout) rootView;

      id = R.id.workoutBottomLine;
      View workoutBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (workoutBottomLine == null) {
        break missingId;
      }

      id = R.id.workoutLeftIcon;
      ImageView workoutLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (workoutLeftIcon == null) {
        break missingId;
      }

      id = R.id.workoutTime;
      BaseTextView workoutTime = ViewBindings.findChildViewById(rootView, id);
      if (workoutTime == null) {
        break missingId;
      }

      id = R.id.workout_title;
      BaseTextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      id = R.id.workoutTopLine;
      View workoutTopLine = ViewBindings.findChildViewById(rootView, id);
      if (workoutTopLine == null) {
        break missingId;
      }

      return new PaceAcademyWorkoutCellBinding((ConstraintLayout) rootView, completedCheck,
          completedCount, paRow, workoutBottomLine, workoutLeftIcon, workoutTime, workoutTitle,
          workoutTopLine);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
