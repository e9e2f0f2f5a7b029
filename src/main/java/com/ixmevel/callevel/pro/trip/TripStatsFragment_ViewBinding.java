package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripStatsFragment_ViewBinding; this one runs the generated
 * TripStatsFragment$$ViewBinder on the given view.
 */
public class TripStatsFragment_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripStatsFragment_ViewBinding(TripStatsFragment target, View source) {
        unbinder = new TripStatsFragment$$ViewBinder<TripStatsFragment>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
