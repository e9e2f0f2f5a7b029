/*
 * Represents a location sample tied to a trip by UUID and elapsed time, extending the core trip
 * point with those two fields. An inner DAO, created from a point instance, builds a Wearable put
 * request whose path is keyed by trip and elapsed time and whose payload is the serialized point.
 */
package com.ixmevel.callevel.pro.beans;

import android.content.Context;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.data.BaseDAO;
import com.ixmevel.callevel.pro.serialization.SerializationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class TripPoint extends BaseTripPoint {

    @SerializedName("elaspedTimeInMillis")
    private long elaspedTimeInMillis;

    @SerializedName("tripUUID")
    private UUID tripUUID;
    private boolean hasBeenSent;


    /**
     * Copies position, accuracy, trip and elapsed time from the source but takes a new point type.
     * It then copies the inherited interval and distance values, which the other constructor does
     * not set. hasBeenSent starts false, whatever the source holds.
     */
    public TripPoint(TripPoint point, PointType type) {
        this(point.getLatitude(), point.getLongitude(), point.getAltitude(), point.getAccuracy(), type, point.getTripUUID(), point.getElaspedTimeInMillis());
        this._timeIntervalAtPoint = point._timeIntervalAtPoint;
        this._distanceAtPoint = point._distanceAtPoint;
    }

    /**
     * timeInMillis goes both to the base class and into elaspedTimeInMillis, so the two start
     * equal.
     */
    public TripPoint(double latitude, double longitude, double altitude, double accuracy, PointType pointType, UUID tripUUID, long timeInMillis) {
        super(latitude, longitude, altitude, accuracy, pointType, timeInMillis);
        this.tripUUID = tripUUID;
        this.elaspedTimeInMillis = timeInMillis;
        this.hasBeenSent = false;
    }

    public long getElaspedTimeInMillis() {
        return elaspedTimeInMillis;
    }

    public UUID getTripUUID() {
        return tripUUID;
    }

    public class TripPointDAO extends BaseDAO<TripPoint> {

        public TripPointDAO(Context context, GoogleApiClient client) {
            super(context, client);
        }

        @Override
        public String getDataPath() {
            // With trip u and elapsed 2000 the path is "/point/u/2000", so two points sharing trip
            // and elapsed time get the same path.
            return "/point/" + TripPoint.this.tripUUID.toString() + "/" + TripPoint.this.elaspedTimeInMillis;
        }

        @Override
        public PutDataMapRequest getDataMapRequest() {
            String dataPath = getDataPath();
            PutDataMapRequest mapRequest = PutDataMapRequest.create(dataPath);
            mapRequest.getDataMap().putString("dataType", "/point");
            // The serialized outer point is stored under "data", next to the "/point" type marker.
            mapRequest.getDataMap().putByteArray("data", SerializationManager.getInstance().serialize(TripPoint.this));

            return mapRequest;
        }
    }
}
