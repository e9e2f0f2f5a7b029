package com.ixmevel.callevel.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripTourImageFragment_ViewBinding; this one runs the generated
 * TripTourImageFragment$$ViewBinder on the given view.
 */
public class TripTourImageFragment_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripTourImageFragment_ViewBinding(TripTourImageFragment target, View source) {
        unbinder = new TripTourImageFragment$$ViewBinder<TripTourImageFragment>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
