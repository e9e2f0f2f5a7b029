/*
 * Wraps an inflated longest-distance goal layout, a ScrollView root holding a distance text field
 * and a units spinner, as typed fields. Both inflate overloads end in bind, which looks up each
 * required child by id once. It then either returns a binding holding all of them or throws,
 * naming the first id it could not find.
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

public final class LongestDistanceGoalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BaseEditText distanceEditText;

  @NonNull
  public final Spinner longestActivityUnitsSpinner;

  private LongestDistanceGoalBinding(@NonNull ScrollView rootView,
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
  public static LongestDistanceGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongestDistanceGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params; adding it afterwards keeps that root for
    // bind. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.longest_distance_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongestDistanceGoalBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step assigns id before searching, so a break out of this block leaves id on the view
    // that came back null, and the code below reports that one.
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

      // A root that is not a ScrollView fails this cast with a ClassCastException instead of the
      // missing-view exception.
      return new LongestDistanceGoalBinding((ScrollView) rootView, distanceEditText,
          longestActivityUnitsSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
