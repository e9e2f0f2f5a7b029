package com.ixmevel.callevel.classes.rateDialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;

public class RateClassPresenterFactory {

    /**
     * Creates and wires the view, view model and analytics delegate. The view is inflated here
     * with the given context, and the presenter constructor binds the view to the presenter.
     */
    public RateClassPresenter create(Context context,
                                     RateClassContract.Fragment fragment,
                                     String classId) {
        ButterKnifeWrapper viewBinder = new ButterKnifeWrapper();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // classId may be null when the fragment had no arguments.
        RateClassViewModel viewModel = new RateClassViewModel(classId);
        RateClassView view = new RateClassView(context, layoutInflater, viewBinder);

        RateClassAnalyticsDelegate analyticsDelegate = RateClassAnalyticsDelegate
                .RateClassAnalyticsDelegateFactory.create(context);

        return new RateClassPresenter(fragment, viewModel, view, analyticsDelegate, context);
    }
}
