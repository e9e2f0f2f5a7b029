/*
 * Saves one trip event record through an RKTripEventDataDao bound to the given Google API client,
 * and hands back the DAO's Completable so callers can chain or subscribe to it.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.pro.beans.RKTripEventDataDao;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Completable;

public class WearTripEventDataSaver {

    public static Completable save(WearTripEventData wearTripEventData, GoogleApiClient googleApiClient){
        RKTripEventDataDao dataDao = new RKTripEventDataDao(wearTripEventData, googleApiClient);
        return dataDao.saveWithCompletable();
    }
}
