/*
 * Looks up the live stats fragment's views in a root view and stores them in the fragment's
 * fields. A click on the background container is routed to the fragment's trigger method, and
 * unbind later nulls the fields and detaches that listener. Optional lookups leave a field null
 * when the layout lacks the view, so the fragment must null-check those fields, while a missing
 * required view makes the constructor throw.
 */
package com.ixmevel.callevel.trips.livetripfragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.trips.views.LiveTripStatsHeaderView;
import com.ixmevel.callevel.trips.views.LiveTripStatsSideView;

public class LiveTripStatsFragment_ViewBinding implements Unbinder {
    private LiveTripStatsFragment target;

    /**
     * Keeps the clicked background view so unbind can still detach its listener after the
     * fragment's own field has been nulled.
     */
    private View view7f0b0886;

    public LiveTripStatsFragment_ViewBinding(final LiveTripStatsFragment target, View source) {
        this.target = target;

        View view;
        // Optional lookups return null when the view is absent, so the header and side views exist
        // only in layouts that contain them.
        target.statsHeader = Utils.findOptionalViewAsType(source, 2131429517, "field 'statsHeader'", LiveTripStatsHeaderView.class);
        target.statsSideHeader = Utils.findOptionalViewAsType(source, 2131429519, "field 'statsSideHeader'", LiveTripStatsSideView.class);
        // Plain findViewById returns null for a missing separator as well, but does no type cast.
        target.distanceTopSeparator = source.findViewById(2131428020);
        // Required lookups throw, naming the field in the message, so every layout bound here must
        // contain the distance value and its label.
        target.distanceTextView = Utils.findRequiredViewAsType(source, 2131428019, "field 'distanceTextView'", TextView.class);
        target.distanceLabel = Utils.findRequiredViewAsType(source, 2131428016, "field 'distanceLabel'", TextView.class);
        target.distanceBottomSeparator = source.findViewById(2131428015);
        target.currentPaceTextView = Utils.findOptionalViewAsType(source, 2131427917, "field 'currentPaceTextView'", TextView.class);
        target.currentPaceLabel = Utils.findOptionalViewAsType(source, 2131427915, "field 'currentPaceLabel'", TextView.class);
        target.footerSeparatorView = source.findViewById(2131428247);
        target.avgPaceTextView = Utils.findOptionalViewAsType(source, 2131427618, "field 'avgPaceTextView'", TextView.class);
        target.avgPaceLabel = Utils.findOptionalViewAsType(source, 2131427617, "field 'avgPaceLabel'", TextView.class);
        view = Utils.findRequiredView(source, 2131429510, "field 'statsBackgroundView' and method 'fireOnDemandTrigger'");
        target.statsBackgroundView = Utils.castView(view, 2131429510, "field 'statsBackgroundView'", ConstraintLayout.class);
        view7f0b0886 = view;
        // The debouncing listener drops rapid repeat taps, so a quick burst of clicks fires the
        // trigger once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fireOnDemandTrigger();
            }
        });
        target.timeTextView = Utils.findOptionalViewAsType(source, 2131429645, "field 'timeTextView'", TextView.class);
        target.timeLabel = Utils.findOptionalViewAsType(source, 2131429642, "field 'timeLabel'", TextView.class);
        target.sideSeperator = source.findViewById(2131428460);
    }

    @Override
    public void unbind() {
        LiveTripStatsFragment target = this.target;
        // Because target is cleared on the first call, a second unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statsHeader = null;
        target.statsSideHeader = null;
        target.distanceTopSeparator = null;
        target.distanceTextView = null;
        target.distanceLabel = null;
        target.distanceBottomSeparator = null;
        target.currentPaceTextView = null;
        target.currentPaceLabel = null;
        target.footerSeparatorView = null;
        target.avgPaceTextView = null;
        target.avgPaceLabel = null;
        target.statsBackgroundView = null;
        target.timeTextView = null;
        target.timeLabel = null;
        target.sideSeperator = null;

        view7f0b0886.setOnClickListener(null);
        view7f0b0886 = null;
    }
}
