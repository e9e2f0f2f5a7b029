package com.ixmevel.callevel.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripTourFinalScreenFragment_ViewBinding; this one runs the generated
 * TripTourFinalScreenFragment$$ViewBinder on the given view.
 */
public class TripTourFinalScreenFragment_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripTourFinalScreenFragment_ViewBinding(TripTourFinalScreenFragment target, View source) {
        unbinder = new TripTourFinalScreenFragment$$ViewBinder<TripTourFinalScreenFragment>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
