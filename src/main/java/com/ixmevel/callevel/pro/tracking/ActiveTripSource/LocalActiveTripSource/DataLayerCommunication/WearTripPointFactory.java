/*
 * Builds WearTripPoint objects from raw coordinates or from an Android Location. Both overloads
 * end in the same constructor call, and the absolute real time is set afterwards.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.DataLayerCommunication;

import android.location.Location;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;

import java.util.UUID;

public class WearTripPointFactory {

    public static WearTripPoint create(double longitude, double latitude, double altitude,
                                double horizontalAccuracy, BaseTripPoint.PointType pointType,
                                UUID tripId, long elapsedClockTimeInMillis, long absoluteRealTimeMs) {
        // The constructor takes latitude before longitude, the reverse of this method's
        // parameters. The -1 and -1L are passed as fixed values for two of its slots.
        WearTripPoint newPoint = new WearTripPoint(latitude, longitude,
                altitude, horizontalAccuracy, pointType, -1,
                -1L, elapsedClockTimeInMillis, tripId);
        // The absolute real time is not a constructor argument, so it has to be set here before
        // the point is returned.
        newPoint.setTimeIntervalAtPoint(absoluteRealTimeMs);
        return newPoint;
    }

    public static WearTripPoint create(Location location, BaseTripPoint.PointType pointType,
                                       UUID tripId, long elapsedClockTimeInMillis, long absoluteRealTimeMs){
        // The float accuracy from Location is widened to double, and the coordinates are reordered
        // to fit the longitude-first overload.
        return create(location.getLongitude(), location.getLatitude(), location.getAltitude(),
                location.getAccuracy(), pointType, tripId, elapsedClockTimeInMillis, absoluteRealTimeMs);
    }
}
