/*
 * Binds one row of a recent-trip list: a ConstraintLayout root holding a LinearLayout container,
 * date and day-of-week texts, a single-selection checkmark cell and a plain view. As with each
 * binding here, inflate hands the new tree to bind. bind requires all five children before
 * constructing the object and exposes four of them as fields. Because rows are created per item,
 * bind runs its five lookups each time a row's tree is bound.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;

public final class VirtualRaceRecentTripCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BaseTextView date;

  @NonNull
  public final BaseTextView dayOfWeek;

  @NonNull
  public final SingleSelectionCheckmarkCell recentTripCell;

  /**
   * The final view argument is accepted so bind can require it, but no field keeps it.
   */
  private VirtualRaceRecentTripCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull BaseTextView date, @NonNull BaseTextView dayOfWeek,
      @NonNull SingleSelectionCheckmarkCell recentTripCell, @NonNull View view) {
    this.rootView = rootView;
    this.container = container;
    this.date = date;
    this.dayOfWeek = dayOfWeek;
    this.recentTripCell = recentTripCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceRecentTripCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_recent_trip_cell, parent, false);
    // With attachToParent false, as list adapters usually pass, the row is returned unattached for
    // the list to add.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceRecentTripCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date;
      BaseTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Like switchToggle in the race-mode binding, this ID uses camel case and must be referenced
      // as R.id.dayOfWeek.
      id = R.id.dayOfWeek;
      BaseTextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.recent_trip_cell;
      SingleSelectionCheckmarkCell recentTripCell = ViewBindings.findChildViewById(rootView, id);
      if (recentTripCell == null) {
        break missingId;
      }

      // Typed as plain View, so any widget with this ID satisfies the check; only its absence
      // fails.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the only type check on the root.
      return new VirtualRaceRecentTripCellBinding((ConstraintLayout) rootView, container, date,
          dayOfWeek, recentTripCell, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
