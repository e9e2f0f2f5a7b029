/*
 * Looks up three required views in the source hierarchy and stores them in fields of an
 * IntervalWorkoutFragment; unbind nulls those fields again and may run only once.
 */
package com.ixmevel.callevel.coaching;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;

public class IntervalWorkoutFragment_ViewBinding implements Unbinder {
    private IntervalWorkoutFragment target;

    public IntervalWorkoutFragment_ViewBinding(IntervalWorkoutFragment target, View source) {
        this.target = target;

        // Each lookup throws if no view with that id exists or it is not of the given class, and
        // the quoted field text names the culprit in the message, so the layout must hold all
        // three views.
        target.surplusText = Utils.findRequiredViewAsType(source, 2131429478, "field 'surplusText'", SingleLineCell.class);
        target.surplusLayout = Utils.findRequiredViewAsType(source, 2131429477, "field 'surplusLayout'", LinearLayout.class);
        target.fitConnectionUpsell = Utils.findRequiredViewAsType(source, 2131428273, "field 'fitConnectionUpsell'", TwoLineCell.class);
    }

    @Override
    public void unbind() {
        IntervalWorkoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surplusText = null;
        target.surplusLayout = null;
        target.fitConnectionUpsell = null;
    }
}
