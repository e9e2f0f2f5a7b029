/*
 * Wraps an inflated total-distance goal layout, a ScrollView root with a distance text field and a
 * units spinner, as typed fields. Both inflate overloads end in bind, which finds each child by id
 * and throws, naming the first missing id, if either is absent. The spinner is looked up through
 * longest_activity_units_spinner, the same id the longest-distance binding uses, so this layout
 * must declare a child with that id.
 */
package com.ixmevel.callevel.goals.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class TotalDistanceGoalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BaseEditText distanceEditText;

  @NonNull
  public final Spinner longestActivityUnitsSpinner;

  private TotalDistanceGoalBinding(@NonNull ScrollView rootView,
      @NonNull BaseEditText distanceEditText, @NonNull Spinner longestActivityUnitsSpinner) {
    this.rootView = rootView;
    this.distanceEditText = distanceEditText;
    this.longestActivityUnitsSpinner = longestActivityUnitsSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalDistanceGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalDistanceGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params. Adding it afterwards keeps that root for
    // bind; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.total_distance_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalDistanceGoalBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // id is set before each search, so breaking out of this block leaves it on the child that came
    // back null, and the throw below names that child.
    missingId: {
      id = R.id.distanceEditText;
      BaseEditText distanceEditText = ViewBindings.findChildViewById(rootView, id);
      if (distanceEditText == null) {
        break missingId;
      }

      id = R.id.longest_activity_units_spinner;
      Spinner longestActivityUnitsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (longestActivityUnitsSpinner == null) {
        break missingId;
      }

      return new TotalDistanceGoalBinding((ScrollView) rootView, distanceEditText,
          longestActivityUnitsSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
