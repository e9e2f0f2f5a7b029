/*
 * Binds the expanded trip summary layout to a Google Maps MapView and a nested toolbar binding;
 * its LinearLayout root also serves as the container field. inflate builds the tree and calls
 * bind. bind looks up the map view and the included toolbar layout by id and throws a
 * NullPointerException that names whichever is missing first.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.gms.maps.MapView;

/**
 * A view binding class implementation for {@link R.layout#fragment_trip_summary_expanded} layout
 * file
 */
public final class FragmentTripSummaryExpandedBinding implements ViewBinding {
  /**
   * rootView and container refer to the same LinearLayout instance; bind sets both from the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private FragmentTripSummaryExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull MapView mapView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.mapView = mapView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripSummaryExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripSummaryExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_trip_summary_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripSummaryExpandedBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block and is reported below.
    LinearLayout container = (LinearLayout) rootView;
    // container is cast outside the block, so a root that is not a LinearLayout fails before any
    // child lookup. After that, id is set before each search so a break leaves it naming the
    // missing view.
    int id;
    missingId: {
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ToolbarLayoutBinding comes from the ui.databinding package and binds the included
      // toolbar's own children; anything it throws leaves bind directly instead of reaching the
      // missing-id report.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new FragmentTripSummaryExpandedBinding((LinearLayout) rootView, container, mapView,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
