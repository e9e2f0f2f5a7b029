/*
 * ButterKnife binding for TripSummaryMapFragment: after the base binding runs, it finds the main
 * layout and the map container in the source view and assigns them to the fragment's fields.
 * unbind() clears those fields before the base unbind.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class TripSummaryMapFragment_ViewBinding extends BaseTripSummaryFragment_ViewBinding {
  private TripSummaryMapFragment target;

  public TripSummaryMapFragment_ViewBinding(TripSummaryMapFragment target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is missing or has the wrong type, so
    // both fields are non-null after construction.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ViewGroup.class);
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TripSummaryMapFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.mapContainer = null;

    super.unbind();
  }
}
