/*
 * Binds a workout row layout whose ConstraintLayout root holds fifteen looked-up children:
 * date-time and right-side text containers, a highlight box, an icon group with complete and
 * incomplete images and an icon text, upper and lower line images, name and description texts, and
 * date and time images with their texts. Unlike the other bindings here it offers no inflate, so a
 * caller inflates the row layout itself and passes the root to bind. bind walks the fifteen ids in
 * a fixed order and stops at the first absent one, throwing NullPointerException that names it.
 * Otherwise it builds a binding whose seventeen references are all final and non-null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RxWorkoutRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout rxWorkoutDateTimeContainer;

  @NonNull
  public final BaseTextView rxWorkoutDescription;

  @NonNull
  public final ConstraintLayout rxWorkoutHighlightBox;

  /**
   * rxWorkoutIcon is a RelativeLayout looked up under its own id, separately from the complete,
   * incomplete and icon text fields.
   */
  @NonNull
  public final RelativeLayout rxWorkoutIcon;

  @NonNull
  public final AppCompatImageView rxWorkoutIconComplete;

  @NonNull
  public final AppCompatImageView rxWorkoutIconIncomplete;

  @NonNull
  public final BaseTextView rxWorkoutIconText;

  @NonNull
  public final AppCompatImageView rxWorkoutLowerLine;

  @NonNull
  public final BaseTextView rxWorkoutName;

  @NonNull
  public final LinearLayout rxWorkoutRightTextContainer;

  @NonNull
  public final AppCompatImageView rxWorkoutSetDateImage;

  @NonNull
  public final BaseTextView rxWorkoutSetDateText;

  @NonNull
  public final AppCompatImageView rxWorkoutSetTimeImage;

  @NonNull
  public final BaseTextView rxWorkoutSetTimeText;

  @NonNull
  public final AppCompatImageView rxWorkoutUpperLine;

  /**
   * workoutContainer refers to the same view object as rootView, so this field and getRoot return
   * one instance.
   */
  @NonNull
  public final ConstraintLayout workoutContainer;

  /**
   * The constructor is private, so instances come only from bind, after every argument has passed
   * its null check. Parameter order must match the argument order at bind's return, because
   * several adjacent parameters share a type and a swap would still compile.
   */
  private RxWorkoutRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rxWorkoutDateTimeContainer, @NonNull BaseTextView rxWorkoutDescription,
      @NonNull ConstraintLayout rxWorkoutHighlightBox, @NonNull RelativeLayout rxWorkoutIcon,
      @NonNull AppCompatImageView rxWorkoutIconComplete,
      @NonNull AppCompatImageView rxWorkoutIconIncomplete, @NonNull BaseTextView rxWorkoutIconText,
      @NonNull AppCompatImageView rxWorkoutLowerLine, @NonNull BaseTextView rxWorkoutName,
      @NonNull LinearLayout rxWorkoutRightTextContainer,
      @NonNull AppCompatImageView rxWorkoutSetDateImage, @NonNull BaseTextView rxWorkoutSetDateText,
      @NonNull AppCompatImageView rxWorkoutSetTimeImage, @NonNull BaseTextView rxWorkoutSetTimeText,
      @NonNull AppCompatImageView rxWorkoutUpperLine,
      @NonNull ConstraintLayout workoutContainer) {
    this.rootView = rootView;
    this.rxWorkoutDateTimeContainer = rxWorkoutDateTimeContainer;
    this.rxWorkoutDescription = rxWorkoutDescription;
    this.rxWorkoutHighlightBox = rxWorkoutHighlightBox;
    this.rxWorkoutIcon = rxWorkoutIcon;
    this.rxWorkoutIconComplete = rxWorkoutIconComplete;
    this.rxWorkoutIconIncomplete = rxWorkoutIconIncomplete;
    this.rxWorkoutIconText = rxWorkoutIconText;
    this.rxWorkoutLowerLine = rxWorkoutLowerLine;
    this.rxWorkoutName = rxWorkoutName;
    this.rxWorkoutRightTextContainer = rxWorkoutRightTextContainer;
    this.rxWorkoutSetDateImage = rxWorkoutSetDateImage;
    this.rxWorkoutSetDateText = rxWorkoutSetDateText;
    this.rxWorkoutSetTimeImage = rxWorkoutSetTimeImage;
    this.rxWorkoutSetTimeText = rxWorkoutSetTimeText;
    this.rxWorkoutUpperLine = rxWorkoutUpperLine;
    this.workoutContainer = workoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose subtree contains all fifteen ids. A
   * view tree lacking any of them fails with the first id not found in the order below.
   */
  @NonNull
  public static RxWorkoutRowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Every null check breaks to the throw after this block, leaving id at the lookup that failed.
    // For example, if the first three views are found but rx_workout_icon is absent, the message
    // names rx_workout_icon and the later twelve ids are never searched.
    missingId: {
      id = R.id.rx_workout_date_time_container;
      LinearLayout rxWorkoutDateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutDateTimeContainer == null) {
        break missingId;
      }

      id = R.id.rx_workout_description;
      BaseTextView rxWorkoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutDescription == null) {
        break missingId;
      }

      id = R.id.rx_workout_highlight_box;
      ConstraintLayout rxWorkoutHighlightBox = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutHighlightBox == null) {
        break missingId;
      }

      id = R.id.rx_workout_icon;
      RelativeLayout rxWorkoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutIcon == null) {
        break missingId;
      }

      id = R.id.rx_workout_icon_complete;
      AppCompatImageView rxWorkoutIconComplete = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutIconComplete == null) {
        break missingId;
      }

      id = R.id.rx_workout_icon_incomplete;
      AppCompatImageView rxWorkoutIconIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutIconIncomplete == null) {
        break missingId;
      }

      id = R.id.rx_workout_icon_text;
      BaseTextView rxWorkoutIconText = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutIconText == null) {
        break missingId;
      }

      id = R.id.rx_workout_lower_line;
      AppCompatImageView rxWorkoutLowerLine = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutLowerLine == null) {
        break missingId;
      }

      id = R.id.rx_workout_name;
      BaseTextView rxWorkoutName = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutName == null) {
        break missingId;
      }

      id = R.id.rx_workout_right_text_container;
      LinearLayout rxWorkoutRightTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutRightTextContainer == null) {
        break missingId;
      }

      id = R.id.rx_workout_set_date_image;
      AppCompatImageView rxWorkoutSetDateImage = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutSetDateImage == null) {
        break missingId;
      }

      id = R.id.rx_workout_set_date_text;
      BaseTextView rxWorkoutSetDateText = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutSetDateText == null) {
        break missingId;
      }

      id = R.id.rx_workout_set_time_image;
      AppCompatImageView rxWorkoutSetTimeImage = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutSetTimeImage == null) {
        break missingId;
      }

      id = R.id.rx_workout_set_time_text;
      BaseTextView rxWorkoutSetTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutSetTimeText == null) {
        break missingId;
      }

      id = R.id.rx_workout_upper_line;
      AppCompatImageView rxWorkoutUpperLine = ViewBindings.findChildViewById(rootView, id);
      if (rxWorkoutUpperLine == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, so workoutContainer needs no null check
      // and aliases rootView. A non-ConstraintLayout root fails here with ClassCastException after
      // all fifteen lookups have succeeded.
      ConstraintLayout workoutContainer = (ConstraintLayout) rootView;

      // Arguments follow the constructor's parameter order exactly; the two AppCompatImageView
      // icon images sit side by side and would compile if swapped.
      return new RxWorkoutRowBinding((ConstraintLayout) rootView, rxWorkoutDateTimeContainer,
          rxWorkoutDescription, rxWorkoutHighlightBox, rxWorkoutIcon, rxWorkoutIconComplete,
          rxWorkoutIconIncomplete, rxWorkoutIconText, rxWorkoutLowerLine, rxWorkoutName,
          rxWorkoutRightTextContainer, rxWorkoutSetDateImage, rxWorkoutSetDateText,
          rxWorkoutSetTimeImage, rxWorkoutSetTimeText, rxWorkoutUpperLine, workoutContainer);
    }
    // Reached only through a break, so id is always one of the fifteen looked-up ids. For example,
    // a layout that has every other view but lacks rx_workout_upper_line reports that name, since
    // it is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
