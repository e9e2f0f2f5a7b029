/*
 * Connects the six summary TextViews of BaseTripSummaryFragment to the views in its inflated
 * layout, and clears them again on unbind. It keeps the target reference so that unbind can null
 * those fields, and the target may be unbound once only.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class BaseTripSummaryFragment_ViewBinding implements Unbinder {
    private BaseTripSummaryFragment target;

    public BaseTripSummaryFragment_ViewBinding(BaseTripSummaryFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or is not a TextView; the quoted field name
        // appears in that error.
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextView'", TextView.class);
        target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceTextView'", TextView.class);
        target.distanceUnitTextView = Utils.findRequiredViewAsType(source, R.id.distance_unit_textview, "field 'distanceUnitTextView'", TextView.class);
        target.caloriesTextView = Utils.findRequiredViewAsType(source, R.id.calories_textview, "field 'caloriesTextView'", TextView.class);
        target.avgDescTextView = Utils.findRequiredViewAsType(source, R.id.avg_pace_desc_textview, "field 'avgDescTextView'", TextView.class);
        target.avgTextView = Utils.findRequiredViewAsType(source, R.id.avg_pace_textview, "field 'avgTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseTripSummaryFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the target first so the binding no longer holds the fragment.
        this.target = null;

        // Nulling the fields releases the destroyed views, so they cannot be used after
        // onDestroyView.
        target.timeTextView = null;
        target.distanceTextView = null;
        target.distanceUnitTextView = null;
        target.caloriesTextView = null;
        target.avgDescTextView = null;
        target.avgTextView = null;
    }
}
