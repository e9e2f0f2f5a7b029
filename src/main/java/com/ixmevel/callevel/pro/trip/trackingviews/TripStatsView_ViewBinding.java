package com.ixmevel.callevel.pro.trip.trackingviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripStatsView_ViewBinding; this one runs the generated
 * TripStatsView$$ViewBinder on the given view.
 */
public class TripStatsView_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripStatsView_ViewBinding(TripStatsView target, View source) {
        unbinder = new TripStatsView$$ViewBinder<TripStatsView>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
