/*
 * Packages a trip-stop record for the Wearable Data Layer under a path keyed only by the trip
 * UUID, with a fixed type tag and the serialized stop bytes.
 */
package com.ixmevel.callevel.pro.beans;

import com.ixmevel.callevel.core.model.WearTripStopData;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class TripStopDAO extends BaseDAO<Trip> {
    private WearTripStopData wearTripStopData;

    public TripStopDAO(WearTripStopData wearTripStopData, GoogleApiClient googleApiClient) {
        super(googleApiClient);
        this.wearTripStopData = wearTripStopData;
    }

    @Override
    public String getDataPath() {
        // The path is "/trip/stop/" followed by the UUID, with no timestamp. Repeated stops for
        // the same trip therefore share one path, unlike event paths.
        return "/trip/stop/" + wearTripStopData.getTripUuid().toString();
    }

    @Override
    public PutDataMapRequest getDataMapRequest() {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(getDataPath());
        putDataMapRequest.getDataMap().putString("dataType", "/trip/stop");
        // The stop record, not a Trip, is what gets serialized, through the shared
        // SerializationManager instance.
        putDataMapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(wearTripStopData));
        return putDataMapRequest;
    }
}
