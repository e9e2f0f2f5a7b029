package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource;

import com.ixmevel.callevel.core.model.BaseTripPoint;

/**
 * Pipeline Node that determines the type of the point.
 * Any point not following a start/pause/resume/end is most likely a
 * normal trip point.
 */

class PointTypeRetriever {
    private BaseTripPoint.PointType neededPointType;

    public PointTypeRetriever() {
        // The first harvested point is always the start point.
        neededPointType = BaseTripPoint.PointType.StartPoint;
    }

    public void pause() {
        neededPointType = BaseTripPoint.PointType.PausePoint;
    }

    public void resume() {
        neededPointType = BaseTripPoint.PointType.ResumePoint;
    }

    public void end() {
        neededPointType = BaseTripPoint.PointType.EndPoint;
    }

    /**
     * The pending type is returned once, then it falls back to TripPoint. For example, after
     * resume() three calls give ResumePoint, TripPoint, TripPoint.
     */
    BaseTripPoint.PointType harvestPointType() {
        final BaseTripPoint.PointType returnType = neededPointType;
        neededPointType = BaseTripPoint.PointType.TripPoint;
        return returnType;
    }
}
