/*
 * A trip point whose constructor takes the trip id as a UUID and stores it in the parent in string
 * form. All other values pass through unchanged.
 */
package com.ixmevel.callevel.model;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import java.util.UUID;

public class WearTripPoint extends TripPoint {

    public WearTripPoint(double latitude, double longitude, double altitude, double accuracy, BaseTripPoint.PointType pointType,
                         int sequenceNumber, long timestamp, long elapsedTime, UUID tripGuid) {
        // tripGuid must not be null, because toString is called on it.
        super(latitude, longitude, altitude, accuracy, pointType,  sequenceNumber, timestamp, elapsedTime, tripGuid.toString());

    }
}
