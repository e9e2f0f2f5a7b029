/*
 * Point consumer that hands every received point to a WearTripPointTransmitter along with the
 * Google API client given at construction, then returns the trip and point unchanged.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.PointConsumers;

import android.support.v4.util.Pair;

import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication.WearTripPointTransmitter;
import com.google.android.gms.common.api.GoogleApiClient;

class DataTransmitPointConsumer implements PointConsumer {

    private final WearTripPointTransmitter pointSaver;
    private final GoogleApiClient googleApiClient;

    DataTransmitPointConsumer(final GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
        // One transmitter is created per consumer and reused for every point it handles.
        pointSaver = new WearTripPointTransmitter();
    }

    @Override
    public Pair<ActiveTrip, WearTripPoint> handlePoint(WearTripPoint newPoint, ActiveTrip activeTrip) {
        pointSaver.save(newPoint, googleApiClient);
        return new Pair<>(activeTrip, newPoint);
    }
}
