package com.ixmevel.callevel.trips.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.trips.manager.ILiveTripManager;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * TripPointReceiver - receives new trip point broadcasts and passes them to the trip manager
 */
public class AddPointBroadcastReceiver extends BroadcastReceiver {

    private ILiveTripManager manager;

    /** The newer live trip manager (trips.live.manager), when that one is set instead. */
    private com.ixmevel.callevel.trips.live.manager.ILiveTripManager liveManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a "newTripPoint" extra are ignored, so the manager only ever receives
        // broadcasts that carry a point.
        if (intent != null && intent.hasExtra("newTripPoint")) {
            TripPoint tp = (TripPoint) intent.getExtras().getParcelable("newTripPoint");
            if (liveManager != null) {
                liveManager.updateTripPoint(tp);
            } else {
                manager.updateTripPoint(tp);
            }
        }
    }

    /**
     * Must be set before the first broadcast arrives, because onReceive calls the manager
     * directly.
     */
    public void setManager(ILiveTripManager manager) {
        this.manager = manager;
    }

    public void setManager(com.ixmevel.callevel.trips.live.manager.ILiveTripManager manager) {
        this.liveManager = manager;
    }

}
