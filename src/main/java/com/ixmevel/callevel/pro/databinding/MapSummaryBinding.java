/*
 * Holds the views of the map summary layout: an image view, a progress bar, a Maps MapView, and an
 * included trip summary tag layout wrapped in its own binding. inflate builds the tree under a
 * ConstraintLayout root, and bind resolves the four children in order, throwing with the name of
 * the first absent id. The binding only keeps references and makes no lifecycle calls on the
 * MapView.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.maps.MapView;

public final class MapSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cachedMapImage;

  @NonNull
  public final ProgressBar mapLoadingIndicator;

  @NonNull
  public final MapView mapView;

  /**
   * Checks of the included layout's own children happen in TripSummaryTagBinding.bind, which runs
   * inside this class's bind once the trip_summary_tag view is found.
   */
  @NonNull
  public final TripSummaryTagBinding tripSummaryTag;

  private MapSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cachedMapImage, @NonNull ProgressBar mapLoadingIndicator,
      @NonNull MapView mapView, @NonNull TripSummaryTagBinding tripSummaryTag) {
    this.rootView = rootView;
    this.cachedMapImage = cachedMapImage;
    this.mapLoadingIndicator = mapLoadingIndicator;
    this.mapView = mapView;
    this.tripSummaryTag = tripSummaryTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.map_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cached_map_image;
      AppCompatImageView cachedMapImage = ViewBindings.findChildViewById(rootView, id);
      if (cachedMapImage == null) {
        break missingId;
      }

      id = R.id.map_loading_indicator;
      ProgressBar mapLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // This lookup comes last, so when both map_view and trip_summary_tag are absent, the message
      // names map_view.
      id = R.id.trip_summary_tag;
      View tripSummaryTag = ViewBindings.findChildViewById(rootView, id);
      if (tripSummaryTag == null) {
        break missingId;
      }
      TripSummaryTagBinding binding_tripSummaryTag = TripSummaryTagBinding.bind(tripSummaryTag);

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new MapSummaryBinding((ConstraintLayout) rootView, cachedMapImage, mapLoadingIndicator,
          mapView, binding_tripSummaryTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
