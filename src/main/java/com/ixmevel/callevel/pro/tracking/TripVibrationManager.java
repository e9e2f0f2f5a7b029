/*
 * Vibrates the device when an active trip's distance reaches a rounded kilometre or mile. start
 * subscribes to the trip stream off the main thread, handles results on the main thread, and
 * compares each update with the one before it. stop disposes that subscription, so start must be
 * called first.
 */
package com.ixmevel.callevel.pro.tracking;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripStreamContract;
import com.ixmevel.callevel.pro.utils.TripUtils;
import com.ixmevel.callevel.pro.utils.VibrateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TripVibrationManager {
    private static final String TAG = TripVibrationManager.class.getSimpleName();

    private final ActiveTripStreamContract tripStream;
    private final boolean metric;
    private final Context context;

    private Disposable vibrationDisposable;

    public TripVibrationManager(final ActiveTripStreamContract tripStream,
                                final boolean metric,
                                final Context context) {
        this.tripStream = tripStream;
        this.metric = metric;
        this.context = context;
    }

    public void start() {
        // buffer(2, 1) yields overlapping pairs, so updates A, B and C give [A, B] and then [B,
        // C], and each update is checked against its predecessor.
        vibrationDisposable = tripStream.getActiveTripObservable().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                buffer(2, 1).
                subscribe(trips -> vibrateIfNecessary(trips),
                        throwable -> Log.e(TAG, "Failed to fetch current trip updates: " + throwable.toString())
                );
    }

    public void stop() {
        vibrationDisposable.dispose();
    }

    final void vibrateIfNecessary(List<Trip> trips) {
        Trip oldTrip = trips.get(0);
        Trip newTrip = trips.get(1);
        // The metric flag chooses whether kilometre or mile boundaries count.
        if (TripUtils.hasRoundedKmOrMile(oldTrip.getDistance(), newTrip.getDistance(), metric)) {
            VibrateUtils.TripRoundedVibrate(context);
        }
    }
}
