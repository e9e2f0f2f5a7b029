/*
 * Binds the workout_reminders_callout_cell layout, a CardContainer holding three text views, a
 * close image and a SmallButton, to typed fields. inflate builds the view tree and passes its root
 * to bind, which checks the five required child IDs in a fixed order and stops at the first one
 * not found, throwing with that view's resource name. The card field is not looked up but taken
 * from the root itself, so workoutRemindersCard and getRoot return the same view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.CardContainer;
import com.ixmevel.callevel.ui.SmallButton;

public final class WorkoutRemindersCalloutCellBinding implements ViewBinding {
  @NonNull
  private final CardContainer rootView;

  @NonNull
  public final BaseTextView workoutRemindersCalloutTitle1;

  /**
   * Same object as rootView, since bind casts the root rather than searching for a child.
   */
  @NonNull
  public final CardContainer workoutRemindersCard;

  @NonNull
  public final ImageView workoutRemindersCloseBt;

  @NonNull
  public final SmallButton workoutRemindersSetBt;

  @NonNull
  public final BaseTextView workoutRemindersSubtitle;

  @NonNull
  public final BaseTextView workoutRemindersTitle2;

  private WorkoutRemindersCalloutCellBinding(@NonNull CardContainer rootView,
      @NonNull BaseTextView workoutRemindersCalloutTitle1,
      @NonNull CardContainer workoutRemindersCard, @NonNull ImageView workoutRemindersCloseBt,
      @NonNull SmallButton workoutRemindersSetBt, @NonNull BaseTextView workoutRemindersSubtitle,
      @NonNull BaseTextView workoutRemindersTitle2) {
    this.rootView = rootView;
    this.workoutRemindersCalloutTitle1 = workoutRemindersCalloutTitle1;
    this.workoutRemindersCard = workoutRemindersCard;
    this.workoutRemindersCloseBt = workoutRemindersCloseBt;
    this.workoutRemindersSetBt = workoutRemindersSetBt;
    this.workoutRemindersSubtitle = workoutRemindersSubtitle;
    this.workoutRemindersTitle2 = workoutRemindersTitle2;
  }

  @Override
  @NonNull
  public CardContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutRemindersCalloutCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutRemindersCalloutCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and only added to parent when attachToParent is true, in
    // which case parent must be non-null.
    View root = inflater.inflate(R.layout.workout_reminders_callout_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutRemindersCalloutCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id; a break out of this block skips the constructor and
    // falls through to the exception below, which reports the ID last stored. For example, if the
    // subtitle is missing, id holds R.id.workout_reminders_subtitle and the message names it, even
    // though the title and the close button were found.
    missingId: {
      id = R.id.workout_reminders_callout_title1;
      BaseTextView workoutRemindersCalloutTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (workoutRemindersCalloutTitle1 == null) {
        break missingId;
      }

      // The root itself is the card, so this step cannot miss a child and needs no null check; it
      // fails with ClassCastException if the layout's root is not a CardContainer.
      CardContainer workoutRemindersCard = (CardContainer) rootView;

      id = R.id.workout_reminders_close_bt;
      ImageView workoutRemindersCloseBt = ViewBindings.findChildViewById(rootView, id);
      if (workoutRemindersCloseBt == null) {
        break missingId;
      }

      id = R.id.workout_reminders_set_bt;
      SmallButton workoutRemindersSetBt = ViewBindings.findChildViewById(rootView, id);
      if (workoutRemindersSetBt == null) {
        break missingId;
      }

      id = R.id.workout_reminders_subtitle;
      BaseTextView workoutRemindersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutRemindersSubtitle == null) {
        break missingId;
      }

      id = R.id.workout_reminders_title2;
      BaseTextView workoutRemindersTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (workoutRemindersTitle2 == null) {
        break missingId;
      }

      return new WorkoutRemindersCalloutCellBinding((CardContainer) rootView,
          workoutRemindersCalloutTitle1, workoutRemindersCard, workoutRemindersCloseBt,
          workoutRemindersSetBt, workoutRemindersSubtitle, workoutRemindersTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
