/*
 * Binds a minutes:seconds picker: a LinearLayout with minute and second readouts, a colon
 * separator, and up and down image buttons for each unit. inflate builds
 * minute_seconds_picker_layout and passes its root to bind, which needs all seven children. The
 * binding only holds the views. Changing the numbers or reacting to button presses is left to
 * whoever holds the fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class MinuteSecondsPickerLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final BaseTextView baselineTimeMinutes;

  public final BaseTextView baselineTimeSeconds;

  public final BaseTextView colon;

  public final ImageButton minutesDownButton;

  public final ImageButton minutesUpButton;

  public final ImageButton secondsDownButton;

  public final ImageButton secondsUpButton;

  private MinuteSecondsPickerLayoutBinding(LinearLayout rootView,
      BaseTextView baselineTimeMinutes, BaseTextView baselineTimeSeconds, BaseTextView colon,
      ImageButton minutesDownButton, ImageButton minutesUpButton, ImageButton secondsDownButton,
      ImageButton secondsUpButton) {
    this.rootView = rootView;
    this.baselineTimeMinutes = baselineTimeMinutes;
    this.baselineTimeSeconds = baselineTimeSeconds;
    this.colon = colon;
    this.minutesDownButton = minutesDownButton;
    this.minutesUpButton = minutesUpButton;
    this.secondsDownButton = secondsDownButton;
    this.secondsUpButton = secondsUpButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MinuteSecondsPickerLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's own root for bind; when
    // attachToParent is true, the root is added to parent afterwards, so parent must not be null.
    View root = inflater.inflate(R.layout.minute_seconds_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MinuteSecondsPickerLayoutBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run minutes text, seconds text, colon, minutes down, minutes up, seconds down,
    // seconds up; a layout lacking only seconds_up_button passes six lookups and then throws
    // naming seconds_up_button.
    missingId: {
      id = R.id.baseline_time_minutes;
      BaseTextView baselineTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (baselineTimeMinutes == null) {
        break missingId;
      }

      id = R.id.baseline_time_seconds;
      BaseTextView baselineTimeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (baselineTimeSeconds == null) {
        break missingId;
      }

      // Even the separator is a required lookup, so removing it from the layout makes bind throw.
      id = R.id.colon;
      BaseTextView colon = ViewBindings.findChildViewById(rootView, id);
      if (colon == null) {
        break missingId;
      }

      id = R.id.minutes_down_button;
      ImageButton minutesDownButton = ViewBindings.findChildViewById(rootView, id);
      if (minutesDownButton == null) {
        break missingId;
      }

      id = R.id.minutes_up_button;
      ImageButton minutesUpButton = ViewBindings.findChildViewById(rootView, id);
      if (minutesUpButton == null) {
        break missingId;
      }

      id = R.id.seconds_down_button;
      ImageButton secondsDownButton = ViewBindings.findChildViewById(rootView, id);
      if (secondsDownButton == null) {
        break missingId;
      }

      id = R.id.seconds_up_button;
      ImageButton secondsUpButton = ViewBindings.findChildViewById(rootView, id);
      if (secondsUpButton == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast to succeed; any other type throws a
      // ClassCastException here.
      return new MinuteSecondsPickerLayoutBinding((LinearLayout) rootView, baselineTimeMinutes,
          baselineTimeSeconds, colon, minutesDownButton, minutesUpButton, secondsDownButton,
          secondsUpButton);
    }
    // id still holds the lookup that failed, and its resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
