package com.ixmevel.callevel.services.livetrip.pointconsumers;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * This point consumer updates a RealTimeSplit object to keep of track time relative to distance traveled.
 */
public class SplitPointConsumer implements PointConsumer {
    private final SplitsManager splitsManager;
    private final WrappedBroadcastManager localBroadcastManager;

    /**
     * Package-private, so instances come from inside this package, as DefaultPointConsumerFactory
     * does.
     */
    SplitPointConsumer(SplitsManager splitsManager, WrappedBroadcastManager localBroadcastManager) {
        this.splitsManager = splitsManager;
        this.localBroadcastManager = localBroadcastManager;
    }

    /**
     * point is dereferenced before any null check, so it must never be null; lastPoint may be
     * null.
     */
    @Override
    public void consumePoint(TripPoint point, TripPoint lastPoint, ActiveTrip trip) {
        // We skip resume points because they probably wouldn't provide any new information
        // to the split.  On resume, the point timestamp
        // will have the current time when resuming rather than when the trip was paused
        // but will contain zero distance, resulting in no real time split change.
        if (point.getPointType() == BaseTripPoint.PointType.ResumePoint) {
            return;
        }

        // only update the split once there is a previous point
        if (lastPoint != null) {
            // The split is updated first, then the elapsed time is recorded as that of the last
            // split update.
            splitsManager.updateRealTimeSplitWithPoint(trip, point);
            trip.setElapsedTimeForLastSplitUpdate(trip.getElapsedTimeInMilliseconds());

            // notify other components possibly interested in this trip
            CalleVelIntent realTimeUpdateIntent = new CalleVelIntent("callevel.intent.action.splitChanged", CalleVelApplication.getCallevelApplication());
            // Sent only after a split update, so there is one broadcast per non-resume point that
            // has a previous point.
            localBroadcastManager.sendBroadcast(realTimeUpdateIntent);
        }
    }
}
