/*
 * Binds the stats header view's time, heart-rate and calorie values, labels, sections and
 * containers from a root view, and nulls them on unbind. Every lookup is required, so any layout
 * used with this header must contain all thirteen views, or the constructor throws naming the
 * missing field. No click listeners are set, so unbind only clears fields, and calling it twice
 * throws.
 */
package com.ixmevel.callevel.trips.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LiveTripStatsHeaderView_ViewBinding implements Unbinder {
    private LiveTripStatsHeaderView target;

    public LiveTripStatsHeaderView_ViewBinding(LiveTripStatsHeaderView target, View source) {
        this.target = target;

        // The fragment binds these same ids for its own time fields but treats them as optional,
        // while here a missing view is an error.
        target.timeTextView = Utils.findRequiredViewAsType(source, 2131429645, "field 'timeTextView'", TextView.class);
        target.timeLabel = Utils.findRequiredViewAsType(source, 2131429642, "field 'timeLabel'", TextView.class);
        // The separators are kept as untyped View objects, with no cast check.
        target.topSeparatorView = Utils.findRequiredView(source, 2131429674, "field 'topSeparatorView'");
        target.heartrateTextView = Utils.findRequiredViewAsType(source, 2131428475, "field 'heartrateTextView'", TextView.class);
        target.heartrateLabel = Utils.findRequiredViewAsType(source, 2131428474, "field 'heartrateLabel'", TextView.class);
        target.heartIcon = Utils.findRequiredViewAsType(source, 2131428469, "field 'heartIcon'", ImageView.class);
        target.heartRateSeparator = Utils.findRequiredView(source, 2131428472, "field 'heartRateSeparator'");
        target.heartRateSection = Utils.findRequiredViewAsType(source, 2131428471, "field 'heartRateSection'", RelativeLayout.class);
        target.caloriesTextView = Utils.findRequiredViewAsType(source, 2131427726, "field 'caloriesTextView'", TextView.class);
        target.caloriesLabel = Utils.findRequiredViewAsType(source, 2131427724, "field 'caloriesLabel'", TextView.class);
        target.caloriesSection = Utils.findRequiredViewAsType(source, 2131427725, "field 'caloriesSection'", RelativeLayout.class);
        target.rightHeaderContainer = Utils.findRequiredViewAsType(source, 2131429177, "field 'rightHeaderContainer'", LinearLayout.class);
        target.headerBackground = Utils.findRequiredViewAsType(source, 2131428443, "field 'headerBackground'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LiveTripStatsHeaderView target = this.target;
        // Nulling target before clearing the fields makes any later unbind on this binding throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextView = null;
        target.timeLabel = null;
        target.topSeparatorView = null;
        target.heartrateTextView = null;
        target.heartrateLabel = null;
        target.heartIcon = null;
        target.heartRateSeparator = null;
        target.heartRateSection = null;
        target.caloriesTextView = null;
        target.caloriesLabel = null;
        target.caloriesSection = null;
        target.rightHeaderContainer = null;
        target.headerBackground = null;
    }
}
