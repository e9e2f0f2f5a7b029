/*
 * Packages one trip event for the Wearable Data Layer. The data path is keyed by the event's time
 * and its trip UUID, and the data map holds a fixed type tag plus the serialized event bytes.
 */
package com.ixmevel.callevel.pro.beans;

import android.util.Log;

import com.ixmevel.callevel.core.model.WearTripEventData;
import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;

public class RKTripEventDataDao extends BaseDAO<WearTripEventData> {
    private static final String TAG = RKTripEventDataDao.class.getSimpleName();
    private final WearTripEventData eventData;

    public RKTripEventDataDao(WearTripEventData eventData, GoogleApiClient googleApiClient) {
        super(googleApiClient);
        this.eventData = eventData;
    }

    @Override
    public String getDataPath() {
        // For an event at 1500 ms in trip u, the path is "/trip/dataEvent/1500/u". Including the
        // timestamp gives each event its own data item, so events from one trip do not overwrite
        // each other.
        return "/trip/dataEvent/" + eventData.getAbsoluteTimeIntervalInMs() + "/" + eventData.getTripUUID().toString();
    }

    @Override
    public PutDataMapRequest getDataMapRequest() {
        String path = getDataPath();
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);

        // The type tag is the path prefix without the timestamp or UUID, so a receiver can
        // classify the item without parsing the path.
        putDataMapRequest.getDataMap().putString("dataType", "/trip/dataEvent");
        putDataMapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(eventData));

        Log.d(TAG, "Creating put request for RKTripEventData: timestamp=" + eventData.getAbsoluteTimeIntervalInMs()
                                                                            + ", type=" + eventData.getEventType());

        return putDataMapRequest;
    }
}
