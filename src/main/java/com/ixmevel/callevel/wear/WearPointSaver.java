package com.ixmevel.callevel.wear;

import android.content.Context;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.PointFilterManager;
import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * Singleton that saves one point at a time. setPoint stores it, and saveWearPoint consumes it and
 * reports whether it reached the database.
 */
public class WearPointSaver {

    private static final String TAG = WearPointSaver.class.getName();

    Context context;
    TripPoint point;
    TripPoint previousPoint;
    RKPreferenceManager preferenceManager;
    DatabaseManager databaseManager;
    PointFilterManager pointFilterManager;

    private WearPointSaver (Context context) {
        this.context = context;
        this.databaseManager = DatabaseManager.openDatabase(context);
        this.preferenceManager = RKPreferenceManager.getInstance(context);
        this.pointFilterManager = PointFilterManager.getInstance(context);
    }

    public static synchronized WearPointSaver getInstance(Context ctx) {
        if (instance == null) {
            instance = new WearPointSaver(ctx);
        }

        return instance;
    }

    private static WearPointSaver instance;

    /**
     * Returns false without saving when the point, its trip uuid or the stored trip is missing.
     */
    public boolean saveWearPoint() {
        boolean didSavePoint = false;
        if (point == null) {
            LogUtil.d(TAG, "saveWearPoint called with null point");
        }
        else if (point.getTripUuid() == null) {
            LogUtil.d(TAG, "saveWearPoint called with point with null trip uuid");
        } else {
            Trip trip = databaseManager.getTripByUuid(point.getTripUuid());
            if (trip == null) {
                LogUtil.d(TAG, "Could not find trip with trip uuid " + point.getTripUuid().toString());
            }
            else {
                didSavePoint = saveWearPointForTrip(trip);
            }
        }
        return didSavePoint;
    }

    private boolean saveWearPointForTrip(Trip trip) {
        boolean didSavePoint = false;

        // Points arrive keyed by trip uuid. The local trip id is attached before filtering and
        // saving.
        point.setTripId(trip.getTripId());
        // only regular trip points go through the filters
        if (point.getPointType().equals(TripPoint.PointType.TripPoint)) {
            point = pointFilterManager.applyFilters(point);
        }

        // A null filter result means the point was dropped. A flagged copy is not saved either.
        if (point == null) {
                LogUtil.d(TAG, "Dropped a filtered point.");
        }
        else if (point.isFiltered()) {
            LogUtil.d(TAG, "Dropped a filtered point.");
        }
        else {
            // Stats and previousPoint read the last stored point, so both must run before
            // savePoint adds this one. previousPoint is later used for the calorie delta.
            updateStatsForPoint(trip);
            previousPoint = databaseManager.getLastExternalGpsPoint(point.getTripID());
            //and save
            databaseManager.savePoint(point);

            if (point.getPointType().equals(TripPoint.PointType.PausePoint)) {
                LogUtil.d(TAG, "Saved wear pause point");
            }
            else if (point.getPointType().equals(TripPoint.PointType.ResumePoint)) {
                LogUtil.d(TAG, "Saved wear resume point");
            }
            didSavePoint = true;
        }

        return didSavePoint;
    }

    /**
     * Distance is cumulative from the last stored point, and the first point of a trip starts at
     * 0.
     */
    private void updateStatsForPoint(Trip trip) {
        TripPoint prevPoint = databaseManager.getLastExternalGpsPoint(trip.getTripId());

        point.computeDataFromLastPoint(prevPoint);
        double newDistance = 0.0;
        if (prevPoint != null) {
            // E.g. a previous total of 1200 m plus 15 m from the last point gives 1215 m.
            newDistance = prevPoint.getDistanceAtPoint() + point.getDistanceFromLastPoint();
        }
        point.setDistanceAtPoint(newDistance);

        /* Time interval at point, in seconds since the trip start. */
        point.setTimeIntervalAtPoint((point.getTimeAtPoint() - trip.getStartDate()) / 1000.0);
    }

    protected TripPoint getPreviousPoint() {
        return previousPoint;
    }

    protected void setPoint(TripPoint point) {
        this.point = point;
    }


}
