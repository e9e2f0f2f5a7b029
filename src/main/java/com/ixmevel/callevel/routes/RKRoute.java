package com.ixmevel.callevel.routes;

/**
 * A saved route as the routes list gives it: id, name, length in meters and the activity type's
 * value.
 */
public class RKRoute {

    private final long routeID;
    private final String name;
    private final double distance;
    private final int activityType;

    public RKRoute(long routeID, String name, double distance, int activityType) {
        this.routeID = routeID;
        this.name = name;
        this.distance = distance;
        this.activityType = activityType;
    }

    public long getRouteID() {
        return routeID;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public int getActivityType() {
        return activityType;
    }
}
