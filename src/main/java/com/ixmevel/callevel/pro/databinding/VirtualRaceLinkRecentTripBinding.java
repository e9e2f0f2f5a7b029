/*
 * Binds the screen for linking a recent trip to a race: a list of trips, a message shown when
 * there are none, a link button and an included toolbar. Both inflate overloads end in bind. bind
 * finds each required child, binds the toolbar's own layout, and either returns the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class VirtualRaceLinkRecentTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton linkRaceButton;

  @NonNull
  public final BaseTextView noTripsTextView;

  @NonNull
  public final RecyclerView tripRecyclerView;

  /**
   * Only the button, empty-state text and list are kept as fields; the toolbar binding is passed
   * in but not stored.
   */
  private VirtualRaceLinkRecentTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton linkRaceButton, @NonNull BaseTextView noTripsTextView,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull RecyclerView tripRecyclerView) {
    this.rootView = rootView;
    this.linkRaceButton = linkRaceButton;
    this.noTripsTextView = noTripsTextView;
    this.tripRecyclerView = tripRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceLinkRecentTripBinding inflate(@NonNull LayoutInflater inflater) {
    // The overload without a parent inflates with a null parent and never attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualRaceLinkRecentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment is decided by the flag below.
    View root = inflater.inflate(R.layout.virtual_race_link_recent_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceLinkRecentTripBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the view that failed, and control
    // goes to the throw.
    missingId: {
      id = R.id.link_race_button;
      PrimaryButton linkRaceButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRaceButton == null) {
        break missingId;
      }

      id = R.id.no_trips_text_view;
      BaseTextView noTripsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTripsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar's own layout validates that layout's required views; a missing one
      // throws from inside that bind.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.trip_recycler_view;
      RecyclerView tripRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripRecyclerView == null) {
        break missingId;
      }

      // Expects a ConstraintLayout root. Any other root type throws ClassCastException here.
      return new VirtualRaceLinkRecentTripBinding((ConstraintLayout) rootView, linkRaceButton,
          noTripsTextView, binding_toolbar, tripRecyclerView);
    }
    // The exception text holds the full resource name of the last id tried, for example the
    // trip_recycler_view name when only the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
