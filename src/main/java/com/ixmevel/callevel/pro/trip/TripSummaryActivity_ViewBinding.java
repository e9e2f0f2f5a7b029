package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripSummaryActivity_ViewBinding; this one runs the generated
 * TripSummaryActivity$$ViewBinder on the given view.
 */
public class TripSummaryActivity_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripSummaryActivity_ViewBinding(TripSummaryActivity target, View source) {
        unbinder = new TripSummaryActivity$$ViewBinder<TripSummaryActivity>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
