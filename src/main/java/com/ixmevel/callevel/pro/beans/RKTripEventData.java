/*
 * Holds one trip event (trip UUID, millisecond timestamp, integer event type and auto flag) and
 * turns it into a Wearable data-layer put request through an inner DAO. The DAO is a non-static
 * inner class, so it is created from an event instance and reads that instance's fields when
 * building the path and payload.
 */
package com.ixmevel.callevel.pro.beans;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class RKTripEventData {
    private static final String TAG = RKTripEventData.class.getName();

    public enum RKTripDataPoint {
        RKTripDataPointStart,
        RKTripDataPointPause,
        RKTripDataPointResume,
        RKTripDataPointStop
    }

    @SerializedName("tripUUID")
    private UUID tripUUID;

    @SerializedName("eventType")
    int eventType;

    @SerializedName("absoluteTimeIntervalInMs")
    private long absoluteTimeIntervalInMs;

    @SerializedName("isAuto")
    boolean isAuto;

    /**
     * The timeInIms argument becomes absoluteTimeIntervalInMs, which later forms part of the data
     * path.
     */
    public RKTripEventData(UUID tripUUID, long timeInIms, int eventType, boolean isAuto) {
        this.tripUUID = tripUUID;
        this.absoluteTimeIntervalInMs = timeInIms;
        this.eventType = eventType;
        this.isAuto = isAuto;
    }

    public class RKTripEventDataDao extends BaseDAO<RKTripEventData> {

        public RKTripEventDataDao(Context context, GoogleApiClient client) {
            super(context, client);
        }

        @Override
        public String getDataPath() {
            // The path is built from the timestamp and then the trip UUID, so timestamp 1500 and
            // trip u give "/trip/dataEvent/1500/u". A null tripUUID throws here.
            return "/trip/dataEvent" + "/" + RKTripEventData.this.absoluteTimeIntervalInMs + "/" + RKTripEventData.this.tripUUID.toString();
        }

        @Override
        public PutDataMapRequest getDataMapRequest() {
            String dataPath = getDataPath();
            PutDataMapRequest mapRequest = PutDataMapRequest.create(dataPath);
            // The map stores only the fixed prefix as the type, so readers can tell the payload
            // kind without parsing the per-event path.
            mapRequest.getDataMap().putString("dataType", "/trip/dataEvent");
            // The payload is the serialized outer event, not the DAO.
            mapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(RKTripEventData.this));
            Log.d(TAG, "Creating put request for RKTripEventData: timestamp=" + RKTripEventData.this.absoluteTimeIntervalInMs + ", type=" + RKTripEventData.this.eventType);
            return mapRequest;
        }
    }
}
