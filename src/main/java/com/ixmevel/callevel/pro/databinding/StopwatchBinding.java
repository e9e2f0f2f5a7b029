/*
 * Gives typed access to three AppCompatImageView children of the stopwatch layout, whose root is a
 * RelativeLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up the children in field order and throws an error naming the first absent ID. bind alone calls
 * the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class StopwatchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView indoorClockFaceImageView;

  @NonNull
  public final AppCompatImageView indoorClockMinuteHand;

  @NonNull
  public final AppCompatImageView indoorClockSecondHand;

  private StopwatchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView indoorClockFaceImageView,
      @NonNull AppCompatImageView indoorClockMinuteHand,
      @NonNull AppCompatImageView indoorClockSecondHand) {
    this.rootView = rootView;
    this.indoorClockFaceImageView = indoorClockFaceImageView;
    this.indoorClockMinuteHand = indoorClockMinuteHand;
    this.indoorClockSecondHand = indoorClockSecondHand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopwatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; with no parent, the layout params declared on the root element are
    // not created.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards by addView, so bind gets the layout root and not the parent
    // that inflate returns when it attaches. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.stopwatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopwatchBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.indoorClockFaceImageView;
      AppCompatImageView indoorClockFaceImageView = ViewBindings.findChildViewById(rootView, id);
      if (indoorClockFaceImageView == null) {
        break missingId;
      }

      id = R.id.indoorClockMinuteHand;
      AppCompatImageView indoorClockMinuteHand = ViewBindings.findChildViewById(rootView, id);
      if (indoorClockMinuteHand == null) {
        break missingId;
      }

      id = R.id.indoorClockSecondHand;
      AppCompatImageView indoorClockSecondHand = ViewBindings.findChildViewById(rootView, id);
      if (indoorClockSecondHand == null) {
        break missingId;
      }

      // All three views were found. The RelativeLayout cast fails with ClassCastException if bind
      // is given a root of another type.
      return new StopwatchBinding((RelativeLayout) rootView, indoorClockFaceImageView,
          indoorClockMinuteHand, indoorClockSecondHand);
    }
    // id still holds the value assigned just before the break, which is the view that was not
    // found. getResourceName expands it to the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
