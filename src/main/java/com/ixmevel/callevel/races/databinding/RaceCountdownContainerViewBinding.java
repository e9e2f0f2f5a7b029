/*
 * Holds typed references to a countdown layout whose RelativeLayout root holds a GridLayout and
 * four text views for days, hours, minutes and seconds. Unlike the other fields,
 * countdownContainer is not looked up: bind uses the root itself for it, so countdownContainer and
 * getRoot() return the same object. The four texts and the grid are checked in order, and the
 * first missing one is reported in a NullPointerException.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view container used to display a countdown to a race date
 */
public final class RaceCountdownContainerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final RelativeLayout countdownContainer;

  @NonNull
  public final BaseTextView days;

  @NonNull
  public final BaseTextView hours;

  @NonNull
  public final GridLayout innerCountdownContainer;

  @NonNull
  public final BaseTextView minutes;

  @NonNull
  public final BaseTextView seconds;

  private RaceCountdownContainerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout countdownContainer, @NonNull BaseTextView days,
      @NonNull BaseTextView hours, @NonNull GridLayout innerCountdownContainer,
      @NonNull BaseTextView minutes, @NonNull BaseTextView seconds) {
    this.rootView = rootView;
    this.countdownContainer = countdownContainer;
    this.days = days;
    this.hours = hours;
    this.innerCountdownContainer = innerCountdownContainer;
    this.minutes = minutes;
    this.seconds = seconds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaceCountdownContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaceCountdownContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.race_countdown_container_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaceCountdownContainerViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the views below the one it is given, so the
      // root itself would never be found by a lookup; it is cast directly instead. This cast
      // throws ClassCastException before any lookup if the root is not a RelativeLayout.
      RelativeLayout countdownContainer = (RelativeLayout) rootView;

      // Lookups go days, hours, grid, minutes, seconds, and that order picks which id a failure
      // names.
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

      // rootView is cast a second time here and yields the same object already held in
      // countdownContainer.
      return new RaceCountdownContainerViewBinding((RelativeLayout) rootView, countdownContainer,
          days, hours, innerCountdownContainer, minutes, seconds);
    }
    // Reached only through a break. For example, if days and hours exist but the grid does not, id
    // is R.id.innerCountdownContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
