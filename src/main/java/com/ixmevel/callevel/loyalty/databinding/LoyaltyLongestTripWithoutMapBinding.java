/*
 * Gives typed access to a FrameLayout-rooted layout with a title, a trip name, an activity icon
 * and type, a stats LinearLayout, and five stat groups: distance, elevation, heart rate, pace and
 * time. Each stat group is held as a LinearLayout plus value and unit TextViews. Both inflate
 * methods funnel into bind, which looks up twenty children by id in alphabetical order of their
 * field names and passes them to the private constructor in that same order. The first id not
 * found stops bind with a NullPointerException naming it, so no partly filled holder is ever
 * returned.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyLongestTripWithoutMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final TextView activityType;

  @NonNull
  public final LinearLayout distanceStat;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final LinearLayout elevationStat;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final TextView elevationValue;

  /**
   * Heart rate is the stat group this layout has and the map variant in this package does not.
   */
  @NonNull
  public final LinearLayout heartRateStat;

  @NonNull
  public final TextView heartRateUnit;

  @NonNull
  public final TextView heartRateValue;

  @NonNull
  public final LinearLayout paceStat;

  @NonNull
  public final TextView paceUnit;

  @NonNull
  public final TextView paceValue;

  /**
   * stats is held alongside the five per-stat LinearLayouts; this class sets up no link between
   * them.
   */
  @NonNull
  public final LinearLayout stats;

  @NonNull
  public final LinearLayout timeStat;

  @NonNull
  public final TextView timeUnit;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tripName;

  /**
   * All arguments are positional and most are TextViews. Swapping two of them at the call in bind
   * still compiles but binds views to the wrong fields.
   */
  private LoyaltyLongestTripWithoutMapBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityIcon, @NonNull TextView activityType,
      @NonNull LinearLayout distanceStat, @NonNull TextView distanceUnit,
      @NonNull TextView distanceValue, @NonNull LinearLayout elevationStat,
      @NonNull TextView elevationUnit, @NonNull TextView elevationValue,
      @NonNull LinearLayout heartRateStat, @NonNull TextView heartRateUnit,
      @NonNull TextView heartRateValue, @NonNull LinearLayout paceStat, @NonNull TextView paceUnit,
      @NonNull TextView paceValue, @NonNull LinearLayout stats, @NonNull LinearLayout timeStat,
      @NonNull TextView timeUnit, @NonNull TextView timeValue, @NonNull TextView title,
      @NonNull TextView tripName) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.activityType = activityType;
    this.distanceStat = distanceStat;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.elevationStat = elevationStat;
    this.elevationUnit = elevationUnit;
    this.elevationValue = elevationValue;
    this.heartRateStat = heartRateStat;
    this.heartRateUnit = heartRateUnit;
    this.heartRateValue = heartRateValue;
    this.paceStat = paceStat;
    this.paceUnit = paceUnit;
    this.paceValue = paceValue;
    this.stats = stats;
    this.timeStat = timeStat;
    this.timeUnit = timeUnit;
    this.timeValue = timeValue;
    this.title = title;
    this.tripName = tripName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyLongestTripWithoutMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and the attach branch is
    // skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyLongestTripWithoutMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done by the addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.loyalty_longest_trip_without_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyLongestTripWithoutMapBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // For example, if heart_rate_value is the only missing view, ten lookups succeed and the
    // eleventh breaks out with id set to R.id.heart_rate_value. The message then ends with a name
    // of the form package:id/heart_rate_value.
    missingId: {
      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_type;
      TextView activityType = ViewBindings.findChildViewById(rootView, id);
      if (activityType == null) {
        break missingId;
      }

      id = R.id.distance_stat;
      LinearLayout distanceStat = ViewBindings.findChildViewById(rootView, id);
      if (distanceStat == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.elevation_stat;
      LinearLayout elevationStat = ViewBindings.findChildViewById(rootView, id);
      if (elevationStat == null) {
        break missingId;
      }

      id = R.id.elevation_unit;
      TextView elevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (elevationUnit == null) {
        break missingId;
      }

      id = R.id.elevation_value;
      TextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = R.id.heart_rate_stat;
      LinearLayout heartRateStat = ViewBindings.findChildViewById(rootView, id);
      if (heartRateStat == null) {
        break missingId;
      }

      id = R.id.heart_rate_unit;
      TextView heartRateUnit = ViewBindings.findChildViewById(rootView, id);
      if (heartRateUnit == null) {
        break missingId;
      }

      id = R.id.heart_rate_value;
      // As with every lookup here, a view of the wrong class under this id causes a
      // ClassCastException at this assignment rather than a null result.
      TextView heartRateValue = ViewBindings.findChildViewById(rootView, id);
      if (heartRateValue == null) {
        break missingId;
      }

      id = R.id.pace_stat;
      LinearLayout paceStat = ViewBindings.findChildViewById(rootView, id);
      if (paceStat == null) {
        break missingId;
      }

      id = R.id.pace_unit;
      TextView paceUnit = ViewBindings.findChildViewById(rootView, id);
      if (paceUnit == null) {
        break missingId;
      }

      id = R.id.pace_value;
      TextView paceValue = ViewBindings.findChildViewById(rootView, id);
      if (paceValue == null) {
        break missingId;
      }

      id = R.id.stats;
      LinearLayout stats = ViewBindings.findChildViewById(rootView, id);
      if (stats == null) {
        break missingId;
      }

      id = R.id.time_stat;
      LinearLayout timeStat = ViewBindings.findChildViewById(rootView, id);
      if (timeStat == null) {
        break missingId;
      }

      id = R.id.time_unit;
      TextView timeUnit = ViewBindings.findChildViewById(rootView, id);
      if (timeUnit == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The title and trip_name checks run only when every earlier view exists, so a layout
      // missing several views reports just the earliest one in this order.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trip_name;
      TextView tripName = ViewBindings.findChildViewById(rootView, id);
      if (tripName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view is a FrameLayout.
      return new LoyaltyLongestTripWithoutMapBinding((FrameLayout) rootView, activityIcon,
          activityType, distanceStat, distanceUnit, distanceValue, elevationStat, elevationUnit,
          elevationValue, heartRateStat, heartRateUnit, heartRateValue, paceStat, paceUnit,
          paceValue, stats, timeStat, timeUnit, timeValue, title, tripName);
    }
    // id is the id of the check that broke out, since each break directly follows its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
