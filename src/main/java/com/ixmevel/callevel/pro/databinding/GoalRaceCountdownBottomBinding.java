/*
 * Binds a countdown block whose root is a RelativeLayout holding a grid and day, hour, minute and
 * second text views. There is no inflate method, so callers must pass an already inflated view to
 * bind. bind checks the four text views and the inner grid by id and fails on the first one
 * missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class GoalRaceCountdownBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView days;

  @NonNull
  public final BaseTextView hours;

  @NonNull
  public final BaseTextView minutes;

  @NonNull
  public final BaseTextView seconds;

  private GoalRaceCountdownBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout countdownContainer, @NonNull BaseTextView days,
      @NonNull BaseTextView hours, @NonNull GridLayout innerCountdownContainer,
      @NonNull BaseTextView minutes, @NonNull BaseTextView seconds) {
    this.rootView = rootView;
    this.days = days;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a RelativeLayout. It is cast before any lookup, so a wrong type throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static GoalRaceCountdownBottomBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    missingId: {
      RelativeLayout countdownContainer = (RelativeLayout) rootView;

      id = R.id.days;
      BaseTextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.hours;
      BaseTextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      // The inner grid is required too; a layout lacking it fails bind here.
      id = R.id.innerCountdownContainer;
      GridLayout innerCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerCountdownContainer == null) {
        break missingId;
      }

      id = R.id.minutes;
      BaseTextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.seconds;
      BaseTextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      return new GoalRaceCountdownBottomBinding((RelativeLayout) rootView, countdownContainer, days,
          hours, innerCountdownContainer, minutes, seconds);
    }
    // id was set just before the failed lookup. If both hours and seconds are absent, hours is
    // named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
