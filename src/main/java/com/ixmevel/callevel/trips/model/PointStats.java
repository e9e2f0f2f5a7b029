/*
 * Holds the derived figures for one trip point: running totals, the change since the previous
 * point, and speed and pace. The splits calculation reads deltaTime, deltaDistance and
 * deltaAltitude from each instance and adds them into the current split's totals. No shown method
 * changes a value after construction.
 */
package com.ixmevel.callevel.trips.model;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;

public class PointStats {

    private TripPoint point;
    private double totalDistanceTraveled;
    private double totalElapsedTime;
    private double deltaTime;
    private double speed;
    private double pace;
    private double deltaAltitude;
    private double deltaDistance;

    /**
     * Values are stored exactly as given, with no unit conversion or range checks.
     */
    public PointStats(final TripPoint point, final double totalDistanceTraveled,
                      final double totalElapsedTime, final double deltaTime, final double speed,
                      final double pace, final double deltaAltitude, final int heartRate,
                      final double deltaDistance) {
        super();
        this.point = point;
        this.totalDistanceTraveled = totalDistanceTraveled;
        this.totalElapsedTime = totalElapsedTime;
        this.deltaTime = deltaTime;
        this.speed = speed;
        this.pace = pace;
        this.deltaAltitude = deltaAltitude;
        this.deltaDistance = deltaDistance;
    }

    public double getDeltaAltitude() {
        return deltaAltitude;
    }

    public double getDeltaDistance() {
        return deltaDistance;
    }

    public double getDeltaTime() {
        return deltaTime;
    }

    public double getPace() {
        return pace;
    }

    public TripPoint getPoint() {
        return point;
    }

    /**
     * Delegates to the stored point, so the instance must have been built with a non-null point.
     */
    public BaseTripPoint.PointType getPointType() {
        return getPoint().getPointType();
    }

    public double getSpeed() {
        return speed;
    }

    public double getTotalDistanceTraveled() {
        return totalDistanceTraveled;
    }

    public double getTotalElapsedTime() {
        return totalElapsedTime;
    }

}
