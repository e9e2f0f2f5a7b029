/*
 * Location point tagged with its trip's UUID and an elapsed-milliseconds value, plus a local flag
 * tracking whether it has been sent. TripPointDAO builds its data path from those two values, so
 * both must be set before the point is stored.
 */
package com.ixmevel.callevel.pro.beans;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class WearTripPoint extends BaseTripPoint
{
    @SerializedName("elaspedTimeInMillis")
    private long elaspedTimeInMillis;
    @SerializedName("tripUUID")
    private UUID tripUUID;
    private boolean hasBeenSent;

    public WearTripPoint()
    {

    }

    /**
     * Copies a point but gives it a different point type.
     */
    public WearTripPoint(WearTripPoint point, PointType type)
    {
        this(point.getLatitude(), point.getLongitude(), point.getAltitude(), point.getAccuracy(), type, point.getTripUUID(), point.getElaspedTimeInMillis());

         // The seven-argument constructor does not set these base fields, so the copy takes the
         // time interval and distance at the point from the source.
         _timeIntervalAtPoint = point._timeIntervalAtPoint;
        _distanceAtPoint = point._distanceAtPoint;
    }

    public WearTripPoint(double latitude, double longitude, double altitude, double accuracy, PointType type, UUID tripUUID, long elaspedTimeInMillis)
    {
        super(latitude, longitude, altitude, accuracy, type, elaspedTimeInMillis);

        this.tripUUID = tripUUID;
        this.elaspedTimeInMillis = elaspedTimeInMillis;
         hasBeenSent = false;
    }

    public long getElaspedTimeInMillis()
    {
        return elaspedTimeInMillis;
    }

    public void setTripUUID(UUID tripUUID)
    {
        this.tripUUID = tripUUID;
    }

    public UUID getTripUUID()
    {
        return tripUUID;
    }

    public void setElaspedTimeInMillis(long elaspedTimeInMillis)
    {
        this.elaspedTimeInMillis = elaspedTimeInMillis;
    }

    public boolean isHasBeenSent()
    {
        return hasBeenSent;
    }

    public void setHasBeenSent(boolean hasBeenSent)
    {
        this.hasBeenSent = hasBeenSent;
    }
}
