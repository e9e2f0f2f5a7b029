/*
 * On a START_TRIP_ACK message, marks the pending trip start as acknowledged in the tracking state,
 * unless the watch is untethered.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.services.TrackingStateManager;

class StartTripAckMessageReceiver extends TripMessageReceiver {

    @Override
    public void handleMessage(WearMessage message) {
        if (processUpdate()) {
            TrackingStateManager.getInstance().acknowledgeStartTrip();
        }
    }
}
