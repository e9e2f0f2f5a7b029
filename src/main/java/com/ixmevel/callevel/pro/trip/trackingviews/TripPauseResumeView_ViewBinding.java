package com.ixmevel.callevel.pro.trip.trackingviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripPauseResumeView_ViewBinding; this one runs the generated
 * TripPauseResumeView$$ViewBinder on the given view.
 */
public class TripPauseResumeView_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripPauseResumeView_ViewBinding(TripPauseResumeView target, View source) {
        unbinder = new TripPauseResumeView$$ViewBinder<TripPauseResumeView>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
