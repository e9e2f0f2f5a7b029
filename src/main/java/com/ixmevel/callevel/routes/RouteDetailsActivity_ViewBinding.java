/*
 * Connects two RouteDetailsActivity fields to views in its layout through ButterKnife. The
 * constructor assigns them and fails if either ID is absent or of the wrong type, and unbind
 * clears them.
 */
package com.ixmevel.callevel.routes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.pro.R;

public class RouteDetailsActivity_ViewBinding implements Unbinder {
  private RouteDetailsActivity target;

  public RouteDetailsActivity_ViewBinding(RouteDetailsActivity target, View source) {
    this.target = target;

    target.routeHeader = Utils.findRequiredViewAsType(source, R.id.route_header, "field 'routeHeader'", SingleLineCell.class);
    target.routeDetailsListView = Utils.findRequiredViewAsType(source, R.id.route_details_listview, "field 'routeDetailsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    RouteDetailsActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeHeader = null;
    target.routeDetailsListView = null;
  }
}
