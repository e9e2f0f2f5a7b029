/*
 * Pauses or resumes the local trip manager on a phone message unless the watch is untethered. Any
 * path other than PAUSE_TRIP resumes, so this relies on being routed only PAUSE_TRIP or
 * RESUME_TRIP.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TripManagerFactory;
import com.ixmevel.callevel.wear.WearMessageAction;

public class PauseResumeTripMessageReceiver extends TripMessageReceiver {
    @Override
    public void handleMessage(final WearMessage message) {
        if (processUpdate()) {
            if (WearMessageAction.PAUSE_TRIP.name().equals(message.getPath())) {
                TripManagerFactory.getTripManager().pause(true);
            } else {
                TripManagerFactory.getTripManager().resume(true);
            }
        }
    }

}
