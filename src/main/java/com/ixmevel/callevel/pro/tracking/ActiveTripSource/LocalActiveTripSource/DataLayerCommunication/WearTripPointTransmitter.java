/*
 * Saves one trip point through a TripPointDAO bound to the given Google API client. Unlike the
 * other savers, it returns no Completable for callers to chain on.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.pro.beans.points.TripPointDAO;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.google.android.gms.common.api.GoogleApiClient;

public class WearTripPointTransmitter {
    public void save(WearTripPoint tripPoint, GoogleApiClient googleApiClient) {
        TripPointDAO dao = new TripPointDAO(tripPoint, googleApiClient);
        dao.save();
    }
}
