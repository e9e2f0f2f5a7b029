/*
 * Wraps one WearTripPoint for the Wearable data layer, tagged /point and holding the point's
 * serialized bytes.
 */
package com.ixmevel.callevel.pro.beans;

import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class TripPointDAO extends BaseDAO<WearTripPoint>
{
    private WearTripPoint tripPoint;

    public TripPointDAO(WearTripPoint tripPoint, GoogleApiClient googleApiClient)
    {
        super(googleApiClient);
        this.tripPoint = tripPoint;
    }

    public String getDataPath()
    {
        // The path combines the trip UUID with the point's elapsed milliseconds, as in
        // /point/<uuid>/15000. Points of one trip therefore get separate items unless two share
        // the same millisecond value. A null tripUUID throws here.
        return "/point/" + tripPoint.getTripUUID().toString() + "/" + tripPoint.getElaspedTimeInMillis();
    }

    public PutDataMapRequest getDataMapRequest()
    {
        PutDataMapRequest mapRequest = PutDataMapRequest.create(getDataPath());
        mapRequest.getDataMap().putString("dataType", "/point");
        mapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(tripPoint));
        return mapRequest;
    }
}
