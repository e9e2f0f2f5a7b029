/*
 * Ends the trip on the watch's trip manager when a STOP_TRIP message arrives, unless the watch is
 * untethered.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TripManagerFactory;

public class StopTripMessageReceiver extends TripMessageReceiver {
    @Override
    public void handleMessage(WearMessage message) {
        if (processUpdate()) {
            TripManagerFactory.getTripManager().endTrip(true);
        }
    }

}
