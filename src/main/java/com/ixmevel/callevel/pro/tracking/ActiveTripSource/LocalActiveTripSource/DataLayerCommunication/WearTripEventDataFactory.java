/*
 * Builds a WearTripEventData record that tags the active trip's UUID and absolute real time with
 * one lifecycle data point.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

public class WearTripEventDataFactory {

    public static WearTripEventData create(ActiveTrip activeTrip, WearTripEventData.RKTripDataPoint dataPoint){
        // The data point is stored as its enum ordinal, so reordering the RKTripDataPoint
        // constants changes saved values; the last argument is always false here.
        WearTripEventData wearTripEventData = new WearTripEventData(activeTrip.getTripUUID(), activeTrip.getAbsoluteRealTimeMs(),
                                                                    dataPoint.ordinal(), false);

        return wearTripEventData;
    }
}
