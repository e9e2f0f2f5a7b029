/*
 * Watches tracking state only while the activity is resumed: onResume subscribes and onPause
 * disposes. The emitted state itself is ignored; the manager is asked whether a trip is in
 * progress, and if so the trip screen is opened with a fade.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.Intent;

import com.ixmevel.callevel.pro.baseviews.BaseWearActivity;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TrackingState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Base activity for start activities on the watch. While resumed, it
 * switches to the trip screen whenever a trip is in progress.
 */
public abstract class BaseWearStartActivity extends BaseWearActivity {

    private Disposable tripStateDisposable;

    @Override
    protected void onResume() {
        super.onResume();

        // Observed on the main thread because the handler starts an activity.
        tripStateDisposable = TrackingStateManager.getInstance().trackingStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((TrackingState trackingState) -> {
                    if (TrackingStateManager.getInstance().isTripInProgress()) {
                        launchTripActivity();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();

        tripStateDisposable.dispose();
    }

    private void launchTripActivity() {
        // The second argument is the negation of isUntethered, so it is true for a tethered trip.
        Intent intent = TripActivity.newIntent(this, !TrackingStateManager.getInstance().isUntethered());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
