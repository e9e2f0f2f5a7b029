package com.ixmevel.callevel.routes;

import java.util.Date;

/**
 * An earlier activity on a route: when it started, how long it took in seconds and its pace.
 */
public class RKRouteActivity {

    private final Date startDate;
    private final double duration;
    private final double pace;

    public RKRouteActivity(Date startDate, double duration, double pace) {
        this.startDate = startDate;
        this.duration = duration;
        this.pace = pace;
    }

    public Date getStartDate() {
        return startDate;
    }

    public double getDuration() {
        return duration;
    }

    public double getPace() {
        return pace;
    }
}
