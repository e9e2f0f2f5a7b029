/*
 * Wraps one Trip for the Wearable Data Layer. It keys the trip under a path built from its UUID
 * and packs it into a PutDataMapRequest with a "/trip" type tag and the serialized bytes. The
 * wrapped trip must have a non-null UUID.
 */
package com.ixmevel.callevel.pro.beans.trips;

import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class TripDAO extends BaseDAO<Trip> {

    private Trip trip;

    public TripDAO(Trip trip, GoogleApiClient googleApiClient) {
        super(googleApiClient);
        this.trip = trip;
    }

    @Override
    public String getDataPath() {
        // A per-trip path makes each trip its own data item, so putting the same trip again
        // targets the same path.
        return "/trip/" + trip.getTripUUID().toString();
    }

    @Override
    public PutDataMapRequest getDataMapRequest() {
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create(getDataPath());
        dataMapRequest.getDataMap().putString("dataType", "/trip");
        dataMapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(trip));
        return dataMapRequest;
    }
}
