/*
 * Extends the base binding with the holder's map view: the base constructor binds the shared
 * fields and the card click first, then the map view is looked up.
 */
package com.ixmevel.callevel;

import android.view.View;

import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.google.android.gms.maps.MapView;

public class TripHistoryViewHolder_ViewBinding extends BaseTripHistoryViewHolder_ViewBinding {
  private TripHistoryViewHolder target;

  public TripHistoryViewHolder_ViewBinding(TripHistoryViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
  }

  /**
   * Clears the map view before running the base unbind, and a second call throws here before
   * reaching the base.
   */
  @Override
  public void unbind() {
    TripHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
