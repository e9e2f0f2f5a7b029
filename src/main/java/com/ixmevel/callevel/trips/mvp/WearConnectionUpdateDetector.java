/*
 * Receives broadcasts carrying a WearConnectionUpdate extra and forwards each one to the live-trip
 * presenter. DISCONNECTED calls onWearDisconnected, and any other value calls onWearConnected.
 */
package com.ixmevel.callevel.trips.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.WearConnectionUpdate;
import com.ixmevel.callevel.trips.LiveTripActivityPresenter;

public class WearConnectionUpdateDetector extends BroadcastReceiver {
    private LiveTripActivityPresenter presenter;

    public WearConnectionUpdateDetector(LiveTripActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WearConnectionUpdate update = (WearConnectionUpdate) intent.getSerializableExtra("callevel.intent.extra.connectionStatus");
        // The extra must be present, since a null update would throw at equals.
        if (update.equals(WearConnectionUpdate.DISCONNECTED)) {
            presenter.onWearDisconnected();
        } else {
            presenter.onWearConnected();
        }
    }

}
