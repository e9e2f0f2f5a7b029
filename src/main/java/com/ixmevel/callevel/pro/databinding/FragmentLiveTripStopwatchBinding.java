/*
 * Binds every named view of the live trip stopwatch layout to non-null typed fields. The inflate
 * overloads load the layout and pass its top view to bind. bind treats every view as required: it
 * checks them one at a time in a fixed order and throws on the first one absent, so a partial
 * binding is never returned. The child found by the indoor_layout ID is handed to
 * IndoorBinding.bind, and the field keeps that nested binding instead of the plain view. The root
 * must be a RelativeLayout, and it serves both as getRoot's result and as the indoorModeLayout
 * field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentLiveTripStopwatchBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind stores the same object again in indoorModeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView indoorClockMinuteHand;

  @NonNull
  public final AppCompatImageView indoorClockSecondHand;

  @NonNull
  public final BaseTextView indoorHeartRateBPMLabel;

  @NonNull
  public final AppCompatImageView indoorHeartRateBarsEmptyImageView;

  @NonNull
  public final FrameLayout indoorHeartRateBarsFrameLayout;

  @NonNull
  public final AppCompatImageView indoorHeartRateBarsImageView;

  @NonNull
  public final LinearLayout indoorHeartRateCircleLayout;

  @NonNull
  public final AppCompatImageView indoorHeartRateHeartIcon;

  @NonNull
  public final BaseTextView indoorHeartRateReading;

  @NonNull
  public final BaseTextView indoorHeartRateZoneLabelTextView;

  @NonNull
  public final BaseTextView indoorHeartRateZoneTextView;

  /**
   * Holds the nested binding built from the indoor_layout child, not that child view itself.
   */
  @NonNull
  public final IndoorBinding indoorLayout;

  /**
   * Same object as rootView, cast in bind rather than found by ID.
   */
  @NonNull
  public final RelativeLayout indoorModeLayout;

  /**
   * Private, so bind is the only way to obtain an instance, and only after all required lookups
   * have succeeded.
   */
  private FragmentLiveTripStopwatchBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView indoorClockMinuteHand,
      @NonNull AppCompatImageView indoorClockSecondHand,
      @NonNull BaseTextView indoorHeartRateBPMLabel,
      @NonNull AppCompatImageView indoorHeartRateBarsEmptyImageView,
      @NonNull FrameLayout indoorHeartRateBarsFrameLayout,
      @NonNull AppCompatImageView indoorHeartRateBarsImageView,
      @NonNull LinearLayout indoorHeartRateCircleLayout,
      @NonNull AppCompatImageView indoorHeartRateHeartIcon,
      @NonNull BaseTextView indoorHeartRateReading,
      @NonNull BaseTextView indoorHeartRateZoneLabelTextView,
      @NonNull BaseTextView indoorHeartRateZoneTextView, @NonNull IndoorBinding indoorLayout,
      @NonNull RelativeLayout indoorModeLayout) {
    this.rootView = rootView;
    this.indoorClockMinuteHand = indoorClockMinuteHand;
    this.indoorClockSecondHand = indoorClockSecondHand;
    this.indoorHeartRateBPMLabel = indoorHeartRateBPMLabel;
    this.indoorHeartRateBarsEmptyImageView = indoorHeartRateBarsEmptyImageView;
    this.indoorHeartRateBarsFrameLayout = indoorHeartRateBarsFrameLayout;
    this.indoorHeartRateBarsImageView = indoorHeartRateBarsImageView;
    this.indoorHeartRateCircleLayout = indoorHeartRateCircleLayout;
    this.indoorHeartRateHeartIcon = indoorHeartRateHeartIcon;
    this.indoorHeartRateReading = indoorHeartRateReading;
    this.indoorHeartRateZoneLabelTextView = indoorHeartRateZoneLabelTextView;
    this.indoorHeartRateZoneTextView = indoorHeartRateZoneTextView;
    this.indoorLayout = indoorLayout;
    this.indoorModeLayout = indoorModeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The view bind received, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentLiveTripStopwatchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent;
    // the caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTripStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own top view instead of the parent,
    // which is what bind must receive; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_live_trip_stopwatch, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTripStopwatchBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its ID in id before searching, and a null result breaks out of
    // this labelled block to the throw below. The message therefore names exactly the view that
    // failed, and later views are not looked up.
    missingId: {
      // Checked first, so when several views are missing the error names this one.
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

      id = R.id.indoorHeartRateBPMLabel;
      BaseTextView indoorHeartRateBPMLabel = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateBPMLabel == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateBarsEmptyImageView;
      AppCompatImageView indoorHeartRateBarsEmptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateBarsEmptyImageView == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateBarsFrameLayout;
      FrameLayout indoorHeartRateBarsFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateBarsFrameLayout == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateBarsImageView;
      AppCompatImageView indoorHeartRateBarsImageView = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateBarsImageView == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateCircleLayout;
      LinearLayout indoorHeartRateCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateCircleLayout == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateHeartIcon;
      AppCompatImageView indoorHeartRateHeartIcon = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateHeartIcon == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateReading;
      BaseTextView indoorHeartRateReading = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateReading == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateZoneLabelTextView;
      BaseTextView indoorHeartRateZoneLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateZoneLabelTextView == null) {
        break missingId;
      }

      id = R.id.indoorHeartRateZoneTextView;
      BaseTextView indoorHeartRateZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (indoorHeartRateZoneTextView == null) {
        break missingId;
      }

      // The raw view must exist before it can be wrapped, so it gets the same null check as the
      // others.
      id = R.id.indoor_layout;
      View indoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indoorLayout == null) {
        break missingId;
      }
      // The nested binding is built only after the null check passes, so IndoorBinding.bind never
      // receives null from here.
      IndoorBinding binding_indoorLayout = IndoorBinding.bind(indoorLayout);

      // A root of any other type fails this cast with ClassCastException after all lookups have
      // passed, not with the missing-view error.
      RelativeLayout indoorModeLayout = (RelativeLayout) rootView;

      return new FragmentLiveTripStopwatchBinding((RelativeLayout) rootView,
          indoorClockMinuteHand, indoorClockSecondHand,
          indoorHeartRateBPMLabel, indoorHeartRateBarsEmptyImageView, indoorHeartRateBarsFrameLayout,
          indoorHeartRateBarsImageView, indoorHeartRateCircleLayout, indoorHeartRateHeartIcon,
          indoorHeartRateReading, indoorHeartRateZoneLabelTextView, indoorHeartRateZoneTextView,
          binding_indoorLayout, indoorModeLayout);
    }
    // Turns the integer ID recorded in id into its full package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
