/*
 * Wires up one comparison screen. It builds the view, a view model filled from the launch intent,
 * and a class manager backed by a web client, then hands all three to a new ComparisonPresenter.
 */
package com.ixmevel.callevel.classes.comparison;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;
import com.ixmevel.callevel.classes.ClassManager;
import com.ixmevel.callevel.classes.leaderboard.RKDisplayUtilsWrapper;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.squareup.picasso.Picasso;

public class ComparisonPresenterFactory extends AbstractPresenterFactory<ComparisonContract.ActivityPresenter, ComparisonContract.Activity> {

    public ComparisonContract.ActivityPresenter create(Context context, Intent intent, Bundle savedInstanceState, ComparisonContract.Activity activity) {
        ButterKnifeWrapper butterKnifeWrapper = new ButterKnifeWrapper();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Picasso.get() returns the shared singleton instance, which the view uses to load avatar
        // images.
        Picasso picasso = Picasso.get();
        ComparisonView comparisonView = new ComparisonView(layoutInflater, butterKnifeWrapper, picasso, context);

        RKDisplayUtilsWrapper displayUtilsWrapper = new RKDisplayUtilsWrapper();
        ComparisonViewModel comparisonViewModel = new ComparisonViewModel(context, displayUtilsWrapper);
        ComparisonIntentAdapter intentAdapter = new ComparisonIntentAdapter();
        // The view model is filled from the intent before the presenter exists, so the them trip
        // uuid is already set when start requests the comparison.
        intentAdapter.adaptIntentToModel(comparisonViewModel, intent);

        RKWebClient rkWebClient = new RKWebClient(context);
        ClassManager classManager = new ClassManager(context, rkWebClient);

        return new ComparisonPresenter(comparisonView, activity, comparisonViewModel, classManager);
    }
}
