package com.ixmevel.callevel.pro.trip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife 10 looks binders up as TripSettingsFragment_ViewBinding; this one runs the generated
 * TripSettingsFragment$$ViewBinder on the given view.
 */
public class TripSettingsFragment_ViewBinding implements Unbinder {

    private final Unbinder unbinder;

    public TripSettingsFragment_ViewBinding(TripSettingsFragment target, View source) {
        unbinder = new TripSettingsFragment$$ViewBinder<TripSettingsFragment>().bind(Finder.VIEW, target, source);
    }

    @Override
    public void unbind() {
        unbinder.unbind();
    }
}
