/*
 * Fills the activity's update button and header cell from a root view and nulls them again on
 * unbind. Both lookups are required, so binding throws if either view is missing, and unbind
 * throws if it is called a second time.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;

public class SmoothTripActivity_ViewBinding implements Unbinder {
    private SmoothTripActivity target;

    public SmoothTripActivity_ViewBinding(SmoothTripActivity target, View source) {
        this.target = target;

        target.updateGpsButton = Utils.findRequiredView(source, 2131429787, "field 'updateGpsButton'");
        target.headerView = Utils.findRequiredViewAsType(source, 2131428455, "field 'headerView'", TwoLineCell.class);
    }

    @Override
    public void unbind() {
        SmoothTripActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updateGpsButton = null;
        target.headerView = null;
    }
}
