/*
 * Wraps an inflated workout preview row so callers reach its thirteen public view fields directly
 * instead of repeating lookups. inflate builds R.layout.adaptive_workout_preview_item and hands
 * the root to bind. bind looks up each required child in a fixed order. It either returns a filled
 * binding or throws, naming the first id it could not find. The root ConstraintLayout is stored
 * twice, as rootView for getRoot and as workoutItemContainer, and all fields are final, so a
 * binding keeps pointing at the views it was built with.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AdaptiveWorkoutPreviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView dayView;

  @NonNull
  public final BaseTextView monthView;

  @NonNull
  public final AppCompatImageView workoutCompletionStatus;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout workoutItemContainer;

  @NonNull
  public final BaseTextView workoutPaceDescription;

  @NonNull
  public final BaseTextView workoutTitle;

  @NonNull
  public final BaseTextView workoutSubtitle;

  @NonNull
  public final BaseTextView workoutDate;

  @NonNull
  public final LinearLayout editWorkoutContainer;

  @NonNull
  public final LinearLayout workoutDateContainer;

  @NonNull
  public final BaseTextView workoutDateText;

  @NonNull
  public final LinearLayout workoutTimeContainer;

  @NonNull
  public final BaseTextView workoutTimeText;

  private AdaptiveWorkoutPreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView dayView, @NonNull BaseTextView monthView,
      @NonNull AppCompatImageView workoutCompletionStatus,
      @NonNull ConstraintLayout workoutItemContainer,
      @NonNull BaseTextView workoutPaceDescription, @NonNull BaseTextView workoutTitle,
      @NonNull BaseTextView workoutSubtitle, @NonNull BaseTextView workoutDate,
      @NonNull LinearLayout editWorkoutContainer, @NonNull LinearLayout workoutDateContainer,
      @NonNull BaseTextView workoutDateText, @NonNull LinearLayout workoutTimeContainer,
      @NonNull BaseTextView workoutTimeText) {
    this.rootView = rootView;
    this.dayView = dayView;
    this.monthView = monthView;
    this.workoutCompletionStatus = workoutCompletionStatus;
    this.workoutItemContainer = workoutItemContainer;
    this.workoutPaceDescription = workoutPaceDescription;
    this.workoutTitle = workoutTitle;
    this.workoutSubtitle = workoutSubtitle;
    this.workoutDate = workoutDate;
    this.editWorkoutContainer = editWorkoutContainer;
    this.workoutDateContainer = workoutDateContainer;
    this.workoutDateText = workoutDateText;
    this.workoutTimeContainer = workoutTimeContainer;
    this.workoutTimeText = workoutTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attachToParent false, so the inflater returns the row's own root
   * rather than the parent, while parent still supplies layout params. When attachToParent is true
   * the row is then added by hand, so parent must be non-null in that case.
   */
  @NonNull
  public static AdaptiveWorkoutPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adaptive_workout_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdaptiveWorkoutPreviewItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after any break it names the child that was
    // missing.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, and the return at its end
    // is reached only if every child was found.
    missingId: {
      id = R.id.dayView;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when none has this id or when rootView is not a ViewGroup.
      BaseTextView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.monthView;
      BaseTextView monthView = ViewBindings.findChildViewById(rootView, id);
      if (monthView == null) {
        break missingId;
      }

      id = R.id.workout_completion_status;
      AppCompatImageView workoutCompletionStatus = ViewBindings.findChildViewById(rootView, id);
      if (workoutCompletionStatus == null) {
        break missingId;
      }

      // The container is the root, which the descendant search can never return, so it is taken by
      // cast. A root that is not a ConstraintLayout fails here with ClassCastException before the
      // remaining ids are checked.
      ConstraintLayout workoutItemContainer = (ConstraintLayout) rootView;

      id = R.id.workout_pace_description;
      BaseTextView workoutPaceDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutPaceDescription == null) {
        break missingId;
      }

      id = R.id.workout_title;
      BaseTextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      id = R.id.workout_subtitle;
      BaseTextView workoutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutSubtitle == null) {
        break missingId;
      }

      id = R.id.workout_date;
      BaseTextView workoutDate = ViewBindings.findChildViewById(rootView, id);
      if (workoutDate == null) {
        break missingId;
      }

      id = R.id.edit_workout_container;
      LinearLayout editWorkoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (editWorkoutContainer == null) {
        break missingId;
      }

      id = R.id.workout_date_container;
      LinearLayout workoutDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (workoutDateContainer == null) {
        break missingId;
      }

      id = R.id.workout_date_text;
      BaseTextView workoutDateText = ViewBindings.findChildViewById(rootView, id);
      if (workoutDateText == null) {
        break missingId;
      }

      id = R.id.workout_time_container;
      LinearLayout workoutTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (workoutTimeContainer == null) {
        break missingId;
      }

      id = R.id.workout_time_text;
      BaseTextView workoutTimeText = ViewBindings.findChildViewById(rootView, id);
      if (workoutTimeText == null) {
        break missingId;
      }

      return new AdaptiveWorkoutPreviewItemBinding((ConstraintLayout) rootView, dayView, monthView,
          workoutCompletionStatus, workoutItemContainer, workoutPaceDescription, workoutTitle,
          workoutSubtitle, workoutDate, editWorkoutContainer, workoutDateContainer, workoutDateText,
          workoutTimeContainer, workoutTimeText);
    }
    // Example: if workout_title is absent, id still holds R.id.workout_title, and getResourceName
    // gives a package:type/entry name ending in id/workout_title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The search stops at the first absent child and later ones are not checked, so each failure
    // reports exactly one name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
