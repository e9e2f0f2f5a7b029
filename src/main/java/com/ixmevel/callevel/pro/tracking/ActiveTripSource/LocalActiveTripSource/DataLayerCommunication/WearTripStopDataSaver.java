/*
 * Saves one trip stop summary through a TripStopDAO bound to the given Google API client, and
 * returns the DAO's Completable for the caller to chain or subscribe to.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.pro.beans.TripStopDAO;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Completable;

public class WearTripStopDataSaver {

    public static Completable save(WearTripStopData tripStopData, GoogleApiClient googleApiClient){
        TripStopDAO tripStopDAO = new TripStopDAO(tripStopData, googleApiClient);
        return tripStopDAO.saveWithCompletable();
    }
}
