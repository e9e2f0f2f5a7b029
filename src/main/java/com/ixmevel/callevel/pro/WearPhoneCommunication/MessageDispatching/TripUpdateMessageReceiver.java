package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.ActiveTripStream;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TripManagerFactory;

/**
 * Not a TripMessageReceiver, because updates must still be pushed while untethered as long as no
 * trip is in progress.
 */
class TripUpdateMessageReceiver implements MessageReceiver {

    @Override
    public void handleMessage(WearMessage message) {
        // Deserialized once up front so the push and the local start use the same Trip.
        final Trip tripUpdate = SerializationManager.getInstance().deserialize(message.getData(), Trip.class);

        //push the update unless the wear app is untethered while tracking its own trip
        if (!TrackingStateManager.getInstance().isUntethered() || !TrackingStateManager.getInstance().isTripInProgress()) {
            ActiveTripStream.getInstance().pushTripUpdate(tripUpdate);
        }

        //when tethered, start the trip locally if none is running or the start is still unacknowledged
        if (!TrackingStateManager.getInstance().isUntethered() && (!TrackingStateManager.getInstance().isTripInProgress() || TrackingStateManager.getInstance().isAwaitingStartTripAcknowledgement())) {
            // The local trip takes the phone trip's UUID, start date and activity type.
            ActiveTrip activeTrip = new ActiveTrip(tripUpdate.getTripUUID().toString(), tripUpdate.getStartDate());
            TripManagerFactory.getTripManager().startTrip(tripUpdate.getActivityType(), activeTrip, true);
        }
    }
}
