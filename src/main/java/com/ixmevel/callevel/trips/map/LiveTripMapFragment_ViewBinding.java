/*
 * Binds the live map fragment's layout, GPS status icon, swipe area and two buttons from a root
 * view, and routes each button's debounced clicks to a fragment method. Unbind nulls the fields
 * and removes both listeners. Every lookup here is required, so a layout missing any of these
 * views makes the constructor throw. A second unbind call throws because the first one clears the
 * target reference.
 */
package com.ixmevel.callevel.trips.map;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveTripMapFragment_ViewBinding implements Unbinder {
    private LiveTripMapFragment target;

    /**
     * Both clicked views are kept here so unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View view7f0b01bf;
    private View view7f0b01a5;

    public LiveTripMapFragment_ViewBinding(final LiveTripMapFragment target, View source) {
        this.target = target;

        View view;
        target.mainLayout = Utils.findRequiredViewAsType(source, 2131428693, "field 'mainLayout'", RelativeLayout.class);
        target.gpsStatusDisplay = Utils.findRequiredViewAsType(source, 2131428347, "field 'gpsStatusDisplay'", ImageView.class);
        view = Utils.findRequiredView(source, 2131427775, "field 'chartButton' and method 'clickBackToChartView'");
        target.chartButton = Utils.castView(view, 2131427775, "field 'chartButton'", ImageButton.class);
        view7f0b01bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackToChartView();
            }
        });
        view = Utils.findRequiredView(source, 2131427749, "field 'centerMyLocationButton' and method 'centerMapOnMyLocationClicked'");
        target.centerMyLocationButton = Utils.castView(view, 2131427749, "field 'centerMyLocationButton'", ImageButton.class);
        view7f0b01a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.centerMapOnMyLocationClicked();
            }
        });
        // The swipe area is kept as a plain View, with no type check.
        target.swipableArea = Utils.findRequiredView(source, 2131429560, "field 'swipableArea'");
    }

    @Override
    public void unbind() {
        LiveTripMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainLayout = null;
        target.gpsStatusDisplay = null;
        target.chartButton = null;
        target.centerMyLocationButton = null;
        target.swipableArea = null;

        // Removing the listeners stops the views from holding a reference to the fragment after
        // unbinding.
        view7f0b01bf.setOnClickListener(null);
        view7f0b01bf = null;
        view7f0b01a5.setOnClickListener(null);
        view7f0b01a5 = null;
    }
}
