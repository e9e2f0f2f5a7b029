/*
 * Gives typed access to a ConstraintLayout-rooted layout that holds a title, a MapView, a separate
 * ImageView, a stats ConstraintLayout and four stat groups: distance, elevation, pace and time.
 * Each stat group is held as a LinearLayout plus value and unit TextViews. Inflation runs through
 * inflate into bind, which looks up all sixteen children by id in alphabetical order of their
 * field names and passes them to the private constructor. Any missing id stops bind with a
 * NullPointerException naming that id, so a holder either has every view or is never returned.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.google.android.gms.maps.MapView;

public final class LoyaltyLongestTripWithMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both cachedMap and map are bound. Nothing in this class chooses which of them is visible.
   */
  @NonNull
  public final ImageView cachedMap;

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

  @NonNull
  public final TextView longestActivityTitle;

  /**
   * The MapView is only referenced here; this class makes no lifecycle calls on it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final LinearLayout paceStat;

  @NonNull
  public final TextView paceUnit;

  @NonNull
  public final TextView paceValue;

  @NonNull
  public final ConstraintLayout statsContainer;

  @NonNull
  public final LinearLayout timeStat;

  @NonNull
  public final TextView timeUnit;

  @NonNull
  public final TextView timeValue;

  /**
   * Parameters are positional and many share the TextView type. Reordering the arguments at the
   * call in bind would still compile but would put views into the wrong fields.
   */
  private LoyaltyLongestTripWithMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cachedMap, @NonNull LinearLayout distanceStat,
      @NonNull TextView distanceUnit, @NonNull TextView distanceValue,
      @NonNull LinearLayout elevationStat, @NonNull TextView elevationUnit,
      @NonNull TextView elevationValue, @NonNull TextView longestActivityTitle,
      @NonNull MapView map, @NonNull LinearLayout paceStat, @NonNull TextView paceUnit,
      @NonNull TextView paceValue, @NonNull ConstraintLayout statsContainer,
      @NonNull LinearLayout timeStat, @NonNull TextView timeUnit, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.cachedMap = cachedMap;
    this.distanceStat = distanceStat;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.elevationStat = elevationStat;
    this.elevationUnit = elevationUnit;
    this.elevationValue = elevationValue;
    this.longestActivityTitle = longestActivityTitle;
    this.map = map;
    this.paceStat = paceStat;
    this.paceUnit = paceUnit;
    this.paceValue = paceValue;
    this.statsContainer = statsContainer;
    this.timeStat = timeStat;
    this.timeUnit = timeUnit;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyLongestTripWithMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent layout params apply and nothing is attached; callers add the
    // returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyLongestTripWithMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets it supply layout params. Attaching happens
    // only through the addView below when requested.
    View root = inflater.inflate(R.layout.loyalty_longest_trip_with_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyLongestTripWithMapBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // For example, if the layout lacks elevation_unit, the checks from cached_map through
    // elevation_stat pass and id is left as R.id.elevation_unit at the break. The exception text
    // is then the prefix followed by a resource name of the form package:id/elevation_unit.
    missingId: {
      id = R.id.cached_map;
      ImageView cachedMap = ViewBindings.findChildViewById(rootView, id);
      if (cachedMap == null) {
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

      id = R.id.longest_activity_title;
      TextView longestActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (longestActivityTitle == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than returning null.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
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

      id = R.id.stats_container;
      ConstraintLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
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

      // Reached only when all sixteen lookups succeed. The root cast fails with ClassCastException
      // if the view given to bind is not a ConstraintLayout.
      return new LoyaltyLongestTripWithMapBinding((ConstraintLayout) rootView, cachedMap,
          distanceStat, distanceUnit, distanceValue, elevationStat, elevationUnit, elevationValue,
          longestActivityTitle, map, paceStat, paceUnit, paceValue, statsContainer, timeStat,
          timeUnit, timeValue);
    }
    // id always holds the id of the check that broke out, since each break follows its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
