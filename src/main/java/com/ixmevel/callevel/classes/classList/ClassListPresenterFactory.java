/*
 * Assembles a ClassListPresenter for an activity. It builds the view from an inflater on the
 * application context, the shared Picasso instance and a ButterKnifeWrapper, an analytics delegate
 * from the activity's tracker, a freshly obtained VelocityTracker, and a ClassManager backed by an
 * RKWebClient. The intent and saved state are not read.
 */
package com.ixmevel.callevel.classes.classList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;

import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;
import com.ixmevel.callevel.classes.ClassManager;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.squareup.picasso.Picasso;

public class ClassListPresenterFactory extends AbstractPresenterFactory<ClassListContract.ActivityPresenter, ClassListContract.Activity> {
    public ClassListPresenter create(Context applicationContext, Intent intent, Bundle savedState, ClassListContract.Activity activity) {
        ButterKnifeWrapper butterKnifeWrapper = new ButterKnifeWrapper();
        LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
        Picasso picasso = Picasso.get();
        ClassListContract.View view = new ClassListView(applicationContext, layoutInflater, butterKnifeWrapper, picasso);

        ClassListAnalyticsDelegate analyticsDelegate = ClassListAnalyticsDelegate.ClassListAnalyticsDelegateFactory.create(activity.getAnalyticsTrackerDelegate(), applicationContext);
        VelocityTracker velocityTracker = VelocityTracker.obtain();

        RKWebClient rkWebClient = new RKWebClient(applicationContext, 10000);
        ClassManager classManager = new ClassManager(applicationContext, rkWebClient);

        // The null view model means the presenter starts with only the loading list, until start()
        // loads the real one.
        return new ClassListPresenter(activity, null, view, analyticsDelegate, velocityTracker, classManager);
    }
}
