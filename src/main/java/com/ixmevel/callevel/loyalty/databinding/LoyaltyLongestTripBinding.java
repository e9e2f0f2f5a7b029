/*
 * Inflates the longest-trip layout and keeps typed references to its fourteen required children
 * plus the ConstraintLayout root. Callers either use an inflate overload or hand an existing view
 * tree to bind, and both paths meet in bind, which looks each child up by ID in a fixed order. A
 * binding is built only when every lookup succeeds, so any public field of a returned instance is
 * non-null. A missing child stops binding with a NullPointerException naming the first absent ID.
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
import com.ixmevel.callevel.ui.BaseTextView;

public final class LoyaltyLongestTripBinding implements ViewBinding {
  /**
   * Reached only through getRoot; unlike the child fields it is private, so callers get the root
   * through the ViewBinding method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avgLayout;

  @NonNull
  public final LinearLayout distLayout;

  @NonNull
  public final BaseTextView distanceUnit;

  @NonNull
  public final BaseTextView distanceValue;

  @NonNull
  public final LinearLayout elevationLayout;

  @NonNull
  public final BaseTextView elevationUnit;

  @NonNull
  public final BaseTextView elevationValue;

  @NonNull
  public final TextView longestActivityTitle;

  @NonNull
  public final BaseTextView paceUnit;

  @NonNull
  public final BaseTextView paceValue;

  /**
   * Bound as an ImageView, so the view with this ID must be an ImageView in the layout or the
   * lookup's cast fails.
   */
  @NonNull
  public final ImageView statsContainer;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final BaseTextView timeUnit;

  @NonNull
  public final BaseTextView timeValue;

  /**
   * Private: instances come only from bind, which passes views it has already found, in the same
   * order as the fields.
   */
  private LoyaltyLongestTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avgLayout, @NonNull LinearLayout distLayout,
      @NonNull BaseTextView distanceUnit, @NonNull BaseTextView distanceValue,
      @NonNull LinearLayout elevationLayout, @NonNull BaseTextView elevationUnit,
      @NonNull BaseTextView elevationValue, @NonNull TextView longestActivityTitle,
      @NonNull BaseTextView paceUnit, @NonNull BaseTextView paceValue,
      @NonNull ImageView statsContainer, @NonNull LinearLayout timeLayout,
      @NonNull BaseTextView timeUnit, @NonNull BaseTextView timeValue) {
    this.rootView = rootView;
    this.avgLayout = avgLayout;
    this.distLayout = distLayout;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.elevationLayout = elevationLayout;
    this.elevationUnit = elevationUnit;
    this.elevationValue = elevationValue;
    this.longestActivityTitle = longestActivityTitle;
    this.paceUnit = paceUnit;
    this.paceValue = paceValue;
    this.statsContainer = statsContainer;
    this.timeLayout = timeLayout;
    this.timeUnit = timeUnit;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyLongestTripBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyLongestTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent only shapes layout
    // params, and attaching is done by the explicit addView below. With attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.loyalty_longest_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if bind throws, the inflated root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static LoyaltyLongestTripBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step assigns id before its lookup so that a break leaves id naming the absent view. For
    // example, if avgLayout and distLayout are found but distanceUnit is not, the third check
    // breaks with id equal to R.id.distanceUnit and none of the later lookups run.
    missingId: {
      id = R.id.avgLayout;
      // The lookup returns the view cast to the declared type, so a view with this ID but another
      // class throws ClassCastException instead of taking the missing-view path.
      LinearLayout avgLayout = ViewBindings.findChildViewById(rootView, id);
      if (avgLayout == null) {
        break missingId;
      }

      id = R.id.distLayout;
      LinearLayout distLayout = ViewBindings.findChildViewById(rootView, id);
      if (distLayout == null) {
        break missingId;
      }

      id = R.id.distanceUnit;
      BaseTextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distance_value;
      BaseTextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.elevationLayout;
      LinearLayout elevationLayout = ViewBindings.findChildViewById(rootView, id);
      if (elevationLayout == null) {
        break missingId;
      }

      id = R.id.elevation_unit;
      BaseTextView elevationUnit = ViewBindings.findChildViewById(rootView, id);
      if (elevationUnit == null) {
        break missingId;
      }

      id = R.id.elevation_value;
      BaseTextView elevationValue = ViewBindings.findChildViewById(rootView, id);
      if (elevationValue == null) {
        break missingId;
      }

      id = R.id.longest_activity_title;
      TextView longestActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (longestActivityTitle == null) {
        break missingId;
      }

      id = R.id.pace_unit;
      BaseTextView paceUnit = ViewBindings.findChildViewById(rootView, id);
      if (paceUnit == null) {
        break missingId;
      }

      id = R.id.pace_value;
      BaseTextView paceValue = ViewBindings.findChildViewById(rootView, id);
      if (paceValue == null) {
        break missingId;
      }

      id = R.id.stats_container;
      ImageView statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.time_unit;
      BaseTextView timeUnit = ViewBindings.findChildViewById(rootView, id);
      if (timeUnit == null) {
        break missingId;
      }

      id = R.id.time_value;
      BaseTextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast assumes the layout root is a
      // ConstraintLayout.
      return new LoyaltyLongestTripBinding((ConstraintLayout) rootView, avgLayout, distLayout,
          distanceUnit, distanceValue, elevationLayout, elevationUnit, elevationValue,
          longestActivityTitle, paceUnit, paceValue, statsContainer, timeLayout, timeUnit,
          timeValue);
    }
    // Runs only on the failure path and turns the numeric ID into its package:type/name resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported; once it is restored, a later bind may report the next
    // one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
