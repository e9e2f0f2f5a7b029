/*
 * Binds fragment_live_trip_map, whose RelativeLayout root is also exposed as mainLayout. inflate
 * inflates the layout and passes the root to bind, which requires five child views (three
 * AppCompatImageViews, a FrameLayout and a plain View) and throws naming the first id it cannot
 * find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class FragmentLiveTripMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView centerMyLocationButton;

  @NonNull
  public final AppCompatImageView chartButton;

  @NonNull
  public final AppCompatImageView gpsStatusDisplay;

  /**
   * The same object as rootView and getRoot(); bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Typed as plain View, so bind accepts a view of any class at swipableArea.
   */
  @NonNull
  public final View swipableArea;

  private FragmentLiveTripMapBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView centerMyLocationButton, @NonNull AppCompatImageView chartButton,
      @NonNull AppCompatImageView gpsStatusDisplay, @NonNull RelativeLayout mainLayout,
      @NonNull FrameLayout mapContainer, @NonNull View swipableArea) {
    this.rootView = rootView;
    this.centerMyLocationButton = centerMyLocationButton;
    this.chartButton = chartButton;
    this.gpsStatusDisplay = gpsStatusDisplay;
    this.mainLayout = mainLayout;
    this.mapContainer = mapContainer;
    this.swipableArea = swipableArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTripMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTripMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root; addView below attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_trip_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTripMapBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order except mainLayout; if gpsStatusDisplay is missing, id holds
    // R.id.gpsStatusDisplay at the break, and mapContainer and swipableArea are never searched.
    missingId: {
      id = R.id.centerMyLocationButton;
      AppCompatImageView centerMyLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (centerMyLocationButton == null) {
        break missingId;
      }

      id = R.id.chartButton;
      AppCompatImageView chartButton = ViewBindings.findChildViewById(rootView, id);
      if (chartButton == null) {
        break missingId;
      }

      id = R.id.gpsStatusDisplay;
      AppCompatImageView gpsStatusDisplay = ViewBindings.findChildViewById(rootView, id);
      if (gpsStatusDisplay == null) {
        break missingId;
      }

      // Taken from rootView itself, so it can never be missing and has no null check; this cast
      // needs a RelativeLayout root, as does the one in the constructor call.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.swipableArea;
      View swipableArea = ViewBindings.findChildViewById(rootView, id);
      if (swipableArea == null) {
        break missingId;
      }

      return new FragmentLiveTripMapBinding((RelativeLayout) rootView, centerMyLocationButton,
          chartButton, gpsStatusDisplay, mainLayout, mapContainer, swipableArea);
    }
    // Yields the id's package:type/entry name, which the message below reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
