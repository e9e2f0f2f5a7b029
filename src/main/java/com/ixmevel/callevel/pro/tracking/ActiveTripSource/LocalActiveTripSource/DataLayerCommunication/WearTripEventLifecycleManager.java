/*
 * Turns trip lifecycle transitions into saves over the Google API client, and each public method
 * returns a single Completable built from the ActiveTrip. Pause and resume write only an event
 * record. Start first saves the trip itself and then its start event. Stop writes the stop event
 * followed by a summary record. Every event record goes through saveEventData, which pairs
 * WearTripEventDataFactory with WearTripEventDataSaver.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.beans.trips.TripDAO;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Completable;

/**
 * This class is used for saving the lifecycle events of a trip, such as starting, pausing,
 * resuming and stopping, through the Google API client.
 */
public class WearTripEventLifecycleManager {

    public Completable start(ActiveTrip activeTrip, GoogleApiClient googleApiClient){
        TripDAO tripDAO = new TripDAO(activeTrip, googleApiClient);
        Completable tripCompletable = tripDAO.saveWithCompletable();

        Completable eventCompletable = saveEventData(activeTrip, googleApiClient, WearTripEventData.RKTripDataPoint.RKTripDataPointStart);

        // andThen subscribes to the event save only after the trip save completes, so an error in
        // the trip save means no start event is written.
        return tripCompletable.andThen(eventCompletable);
    }

    public Completable pause(ActiveTrip activeTrip, GoogleApiClient googleApiClient){
        return saveEventData(activeTrip, googleApiClient, WearTripEventData.RKTripDataPoint.RKTripDataPointPause);
    }

    public Completable resume(ActiveTrip activeTrip, GoogleApiClient googleApiClient){
        return saveEventData(activeTrip, googleApiClient, WearTripEventData.RKTripDataPoint.RKTripDataPointResume);
    }

    public Completable stop(ActiveTrip activeTrip, GoogleApiClient googleApiClient){
        // Distance, elapsed seconds, pace and calories are read from the trip when stop is called,
        // not when the returned Completable runs.
        WearTripStopData tripStopData = WearTripStopDataFactory.create(activeTrip);
        Completable eventCompletable = saveEventData(activeTrip, googleApiClient, WearTripEventData.RKTripDataPoint.RKTripDataPointStop);
        Completable stopCompletable = WearTripStopDataSaver.save(tripStopData, googleApiClient);
        // The stop event is saved before the summary, and if the event save errors, the summary is
        // skipped.
        return eventCompletable.andThen(stopCompletable);
    }

    private Completable saveEventData(ActiveTrip activeTrip, GoogleApiClient googleApiClient,
                                      WearTripEventData.RKTripDataPoint dataPoint) {
        final WearTripEventData eventData = WearTripEventDataFactory.create(activeTrip, dataPoint);
        return WearTripEventDataSaver.save(eventData, googleApiClient);
    }
}
