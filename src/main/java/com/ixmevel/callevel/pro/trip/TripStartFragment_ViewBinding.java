package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripStartFragment_ViewBinding; this one runs the generated
 * TripStartFragment$$ViewBinder on the given view.
 */
public class TripStartFragment_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripStartFragment_ViewBinding(TripStartFragment target, View source) {
        unbinder = new TripStartFragment$$ViewBinder<TripStartFragment>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
