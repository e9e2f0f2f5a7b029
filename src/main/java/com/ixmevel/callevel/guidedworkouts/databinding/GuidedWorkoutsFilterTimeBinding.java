/*
 * Wraps the time filter layout, whose one required child is a Material RangeSlider. inflate builds
 * the layout, and bind finds the slider and stores it with the root in an immutable holder.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.google.android.material.slider.RangeSlider;

public final class GuidedWorkoutsFilterTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RangeSlider timeRangeSlider;

  private GuidedWorkoutsFilterTimeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RangeSlider timeRangeSlider) {
    this.rootView = rootView;
    this.timeRangeSlider = timeRangeSlider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsFilterTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsFilterTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root joins parent only through the addView below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.guided_workouts_filter_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsFilterTimeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.time_range_slider;
      // With a single lookup, a missing slider leaves id at time_range_slider and the error always
      // names it.
      RangeSlider timeRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeSlider == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat happens after the slider is found; a root of another type
      // gives a ClassCastException.
      return new GuidedWorkoutsFilterTimeBinding((LinearLayoutCompat) rootView, timeRangeSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
