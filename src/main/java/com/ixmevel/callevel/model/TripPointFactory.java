package com.ixmevel.callevel.model;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import android.location.Location;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.util.PointUtils;

public class TripPointFactory {

    /**
     * Creates a TripPoint for an active trip from the given location.
     *
     * @param location Last Known Location
     * @param pointType The type of point to add
     * @param currentTimeMillis The time used to compute the elapsed times
     * @param index The index of the point
     * @param activeTrip The trip this point belongs to
     * @return A Trip Point object
     */
    public static TripPoint activePointFromLocation(Location location,
                                                    BaseTripPoint.PointType pointType,
                                                    long currentTimeMillis,
                                                    int index,
                                                    ActiveTrip activeTrip) {
        // The point starts with the trip's clock elapsed time at currentTimeMillis.
        TripPoint t = new TripPoint(location.getLatitude(),
                location.getLongitude(),
                location.getAltitude(),
                location.getAccuracy(),
                pointType,
                index,
                activeTrip.getTripId(),
                activeTrip.getElapsedClockTimeInMilliSeconds(currentTimeMillis),
                activeTrip.getUuid().toString());

        // If adjustTimeForStartPoint returns false, the real elapsed time replaces the clock time.
        // Seconds are milliseconds divided by 1000 and truncated, for example 65,432 ms gives 65
        // s.
        boolean useElaspedTime = PointUtils.adjustTimeForStartPoint(t, activeTrip);
        if(!useElaspedTime) {
            t.setTimeIntervalAtPointMs(activeTrip.getElapsedRealTimeMs(currentTimeMillis));
            t.setTimeIntervalAtPoint(activeTrip.getElapsedRealTimeMs(currentTimeMillis) / 1000L);
        }

        // Pause and resume points always use the no-argument real elapsed time. This overrides
        // whatever was set above.
        if(t.getPointType() == BaseTripPoint.PointType.PausePoint ||
                t.getPointType() == BaseTripPoint.PointType.ResumePoint) {
            t.setTimeIntervalAtPointMs(activeTrip.getElapsedRealTimeMs());
            t.setTimeIntervalAtPoint(activeTrip.getElapsedRealTimeMs() / 1000L);
        }


        return t;
    }
}
