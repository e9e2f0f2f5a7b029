/*
 * Looks up SplitsFragment's recycler view and three header labels by id in a source view and
 * assigns them to the fragment's fields, then clears those fields in unbind. Each lookup fails at
 * once if the id is missing or the view has the wrong type. A second unbind throws.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplitsFragment_ViewBinding implements Unbinder {
    private SplitsFragment target;

    public SplitsFragment_ViewBinding(SplitsFragment target, View source) {
        this.target = target;

        target.splitsRecyclerView = Utils.findRequiredViewAsType(source, R.id.splits_recycler_view, "field 'splitsRecyclerView'", RecyclerView.class);
        // The label ids do not follow the field order: stat_5_label goes to description,
        // stat_7_label to pace, and stat_6_label to elevation.
        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.stat_5_label, "field 'descriptionView'", TextView.class);
        target.paceView = Utils.findRequiredViewAsType(source, R.id.stat_7_label, "field 'paceView'", TextView.class);
        target.elevationView = Utils.findRequiredViewAsType(source, R.id.stat_6_label, "field 'elevationView'", TextView.class);
    }

    @Override
    public void unbind() {
        SplitsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splitsRecyclerView = null;
        target.descriptionView = null;
        target.paceView = null;
        target.elevationView = null;
    }
}
