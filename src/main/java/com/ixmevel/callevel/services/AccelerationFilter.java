/*
 * Flags a trip point as failing an acceleration check by comparing speeds over a sliding window of
 * the last three points seen. Each call appends the point to a queue that persists across calls.
 * Once three are held, the oldest is removed, so the window moves by one point per call in arrival
 * order. Speeds are Distance.distHaversine meters divided by seconds between timestamps.
 */
package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.uom.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Point filter to determine if a point has invalid acceleration.
 * Marks the newest of three consecutive points as filtered when the threshold is exceeded.
 */

public final class AccelerationFilter implements PointFilter {

    // = = = = = Constants = = = = =

    private static final String TAG = "AccelerationFilter";

    // = = = = = Members = = = = =

    private final Queue<TripPoint> previousPoints = new LinkedList<TripPoint>();

    // = = = = = Methods = = = = =

    @Override
    public TripPoint apply(final TripPoint point) {
        TripPoint returnPoint = point;

        this.previousPoints.add(point);

        // After the removal below, the queue holds two points again, so this check runs on every
        // call from the third point on.
        if (this.previousPoints.size() == 3) {
            final TripPoint pointA = this.previousPoints.remove();
            final TripPoint pointB = this.previousPoints.peek();

            final double time2 = getDeltaTime(point, pointB);
            final double time1 = getDeltaTime(pointB, pointA);

            // Only a positive gap from pointB to the new point is evaluated; a repeated or earlier
            // timestamp leaves the point unflagged.
            if (time2 > 0) {

                final double speed2 = Distance.distHaversine(
                        point.getLatitude(), point.getLongitude(),
                        pointB.getLatitude(), pointB.getLongitude())
                        / time2;

                final double speed1 = Distance.distHaversine(
                        pointB.getLatitude(), pointB.getLongitude(),
                        pointA.getLatitude(), pointA.getLongitude())
                        / time1;

                // Example: speed1 = 2 m/s, speed2 = 32 m/s, time1 = time2 = 1.5 s gives (32 - 2) /
                // 3 = 10, which meets the threshold and is flagged.
                if ((speed2 - speed1) / (time2 + time1) >= 10.0) {
                    LogUtil.d(TAG, " Point exceeds maximum acceleration threshold");
                    // Only the returned value is the flagged copy; the queue keeps the original
                    // point for the next comparison.
                    returnPoint = new TripPoint(point,TripPoint.PointType.F_AC);
                }
            }
        }

        return returnPoint;
    }

    // = = = = = Private methods = = = = =

    private static double getDeltaTime(final TripPoint p1, final TripPoint p2) {
        // Timestamps are taken as milliseconds and converted to seconds; the result is positive
        // when p1 is later than p2.
        return (p1.getTimeAtPoint() / 1000.0) - (p2.getTimeAtPoint() / 1000.0);
    }
}
