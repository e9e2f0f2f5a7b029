/*
 * Wraps one WearTripPoint for the wearable data layer through BaseDAO: getDataPath builds a
 * per-point path, and getDataMapRequest uses that path to build a request carrying a "/point" type
 * marker and the point's serialized bytes.
 */
package com.ixmevel.callevel.pro.beans.points;

import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class TripPointDAO extends BaseDAO<WearTripPoint> {
    private WearTripPoint tripPoint;

    public TripPointDAO(WearTripPoint point, GoogleApiClient client) {
        super(client);
        tripPoint = point;
    }

    @Override
    public String getDataPath() {
        // The trip UUID plus the point's time gives each point of a trip its own path, so tripUUID
        // must be set.
        return "/point/" + tripPoint.getTripUUID().toString() + "/" + tripPoint.getTimeAtPoint();
    }

    @Override
    public PutDataMapRequest getDataMapRequest() {
        PutDataMapRequest dataMap = PutDataMapRequest.create(getDataPath());

        dataMap.getDataMap().putString("dataType", "/point");

        dataMap.getDataMap().putByteArray("data",
                SerializationManager.getInstance().serialize(tripPoint));

        return dataMap;
    }
}
