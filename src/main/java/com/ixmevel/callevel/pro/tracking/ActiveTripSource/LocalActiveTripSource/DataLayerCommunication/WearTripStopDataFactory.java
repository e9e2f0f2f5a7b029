/*
 * Copies an active trip's UUID, distance, elapsed seconds, average pace and calories into a
 * WearTripStopData summary, reading them at the moment create is called.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

public class WearTripStopDataFactory {

    public static WearTripStopData create(ActiveTrip activeTrip){
        WearTripStopData wearTripStopData = new WearTripStopData(activeTrip.getTripUUID(), activeTrip.getDistance(),
                                           activeTrip.getElapsedTimeInSeconds(), activeTrip.getAveragePace(), activeTrip.getCalories());
        return  wearTripStopData;
    }
}
