/*
 * Wraps one Trip for the Wearable data layer. Its path is /trip/ plus the trip's UUID, so each
 * trip maps to one data item. The request carries a dataType tag and the trip serialized by
 * SerializationManager.
 */
package com.ixmevel.callevel.pro.beans;

import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class TripDAO extends BaseDAO<Trip>
{
    private Trip trip;

    public TripDAO(Trip trip, GoogleApiClient googleApiClient)
    {
        super(googleApiClient);
        this.trip = trip;
    }

    @Override
    public String getDataPath()
    {
        return "/trip/" + trip.getTripUUID().toString();
    }

    @Override
    public PutDataMapRequest getDataMapRequest()
    {
        PutDataMapRequest mapRequest = PutDataMapRequest.create(getDataPath());
        // The tag lets a receiver tell trip items apart from point items.
        mapRequest.getDataMap().putString("dataType", "/trip");
        mapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(trip));

        return mapRequest;
    }
}
