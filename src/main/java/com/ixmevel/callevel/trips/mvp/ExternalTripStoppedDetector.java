/*
 * Receives broadcasts about trip changes made outside the live-trip screen. When the
 * ExternalTripUpdateType extra reports TRIP_STOPPED, it calls tripDiscarded(0, null) on the
 * LiveTripActivityPresenter given at construction.
 */
package com.ixmevel.callevel.trips.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.trips.LiveTripActivityPresenter;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;

public class ExternalTripStoppedDetector extends BroadcastReceiver {

    private LiveTripActivityPresenter presenter;

    public ExternalTripStoppedDetector(LiveTripActivityPresenter presenter){
        this.presenter = presenter;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ExternalTripUpdateType type = (ExternalTripUpdateType) intent.getSerializableExtra("callevel.intent.extra.tripUpdateType");
        // Any other update type is ignored.
        if(type.equals(ExternalTripUpdateType.TRIP_STOPPED)){
            presenter.tripDiscarded(0, null);
        }
    }

}
