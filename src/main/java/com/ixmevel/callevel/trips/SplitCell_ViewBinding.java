/*
 * Wires SplitCell's view fields to the child views found by id in a source view when it is
 * constructed, and nulls them again in unbind. A missing id or a wrong view type makes the binding
 * fail at once instead of leaving a field null. The binding can be cleared only once.
 */
package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.TextView;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplitCell_ViewBinding implements Unbinder {
    private SplitCell target;

    public SplitCell_ViewBinding(SplitCell target, View source) {
        this.target = target;

        // The indicator is bound as a plain View, while the other four are cast to TextView.
        target.currentSplitIndicator = Utils.findRequiredView(source, R.id.current_split_indicator, "field 'currentSplitIndicator'");
        target.paceText = Utils.findRequiredViewAsType(source, R.id.split_pace, "field 'paceText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.split_text, "field 'descriptionText'", TextView.class);
        target.paceDescription = Utils.findRequiredViewAsType(source, R.id.split_pace_units, "field 'paceDescription'", TextView.class);
        target.elevationText = Utils.findRequiredViewAsType(source, R.id.split_elevation, "field 'elevationText'", TextView.class);
    }

    @Override
    public void unbind() {
        SplitCell target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentSplitIndicator = null;
        target.paceText = null;
        target.descriptionText = null;
        target.paceDescription = null;
        target.elevationText = null;
    }
}
