package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripSelectionActivity_ViewBinding; this one runs the generated
 * TripSelectionActivity$$ViewBinder on the given view.
 */
public class TripSelectionActivity_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripSelectionActivity_ViewBinding(TripSelectionActivity target, View source) {
        unbinder = new TripSelectionActivity$$ViewBinder<TripSelectionActivity>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
