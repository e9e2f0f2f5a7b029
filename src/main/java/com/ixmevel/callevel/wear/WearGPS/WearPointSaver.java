/*
 * Persists wearable GPS points for a trip, first filling in cumulative distance and elapsed time
 * from the trip's previous point for unfiltered points. The singleton holds the point to save in a
 * field, so setPoint must come before saveWearPoint.
 */
package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;

public class WearPointSaver {
    private static final String TAG = WearPointSaver.class.getName();
    private DatabaseManager databaseManager;
    private Context context;
    private TripPoint newPoint;
    private static WearPointSaver instance;

    private WearPointSaver(Context context) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.databaseManager = DatabaseManager.openDatabase(context);
    }

    public synchronized static WearPointSaver getInstance(Context wearContext) {
        if(instance == null) {
            instance = new WearPointSaver(wearContext);
        }
        return instance;
    }

    private void updateStatsForPoint(Trip trip) {
        TripPoint lastPoint = WearPointHistoryManager.getInstance().lastPointForTripUuid(trip.getUuid(), context);
        newPoint.computeDataFromLastPoint(lastPoint);
        double newDistance = 0.0;
        if(lastPoint != null) {
            // Cumulative distance: a last point at 1200.0 plus 35.0 from it gives 1235.0, and with
            // no last point the value stays 0.0.
            newDistance = lastPoint.getDistanceAtPoint() + newPoint.getDistanceFromLastPoint();
        }
        newPoint.setDistanceAtPoint(newDistance);
        // The elapsed interval is the gap from trip start divided by 1000.0, so a gap of 90500
        // gives 90.5.
        newPoint.setTimeIntervalAtPoint((newPoint.getTimeAtPoint() - trip.getStartDate()) / 1000.0);
    }

    protected void setPoint(TripPoint newPoint) {
        this.newPoint = newPoint;
    }

    void saveWearPoint(Trip trip) {
        newPoint.setTripId(trip.getTripId());
        // Filtered points are saved without distance or interval recomputation.
        if(!newPoint.isFiltered()) {
            updateStatsForPoint(trip);
        }
        databaseManager.savePoint(newPoint);

        if (newPoint.getPointType().equals(BaseTripPoint.PointType.PausePoint)) {
            LogUtil.d(TAG,"Saved wear pause point");
        } else if (newPoint.getPointType().equals(BaseTripPoint.PointType.ResumePoint)) {
            LogUtil.d(TAG,"Saved wear resume point");
        }

    }

}
