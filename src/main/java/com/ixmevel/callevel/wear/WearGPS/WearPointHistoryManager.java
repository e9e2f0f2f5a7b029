package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * This class keeps a map of all interesting points that we have gotten from wear for a trip.  This way, we can quickly query the last point we recorded for a trip.   This could be an expensive query if we had to query the database everytime a new point came in....
 */
public class WearPointHistoryManager {
    private static final String TAG = WearPointHistoryManager.class.getName();
    private static WearPointHistoryManager instance = null;
    /**
     * Static cache keyed by trip UUID. Each set is ordered by timeIntervalAtPoint, so two points
     * with equal intervals compare equal and the later one is ignored by add.
     */
    private static HashMap<UUID , TreeSet<TripPoint>> pointMap = new HashMap<UUID,TreeSet<TripPoint>>();

    /**
     * Loads only wearable-sourced points. If the trip is unknown or has none, no entry is stored,
     * so the next lookup queries the database again.
     */
    private void ensureAllPointsLoadedForUuid(UUID uuid, Context c) {
        DatabaseManager databaseManager = DatabaseManager.openDatabase(c);
        Trip trip = databaseManager.getTripByUuid(uuid);
        if(trip == null) {
            LogUtil.d(TAG, "Can't find trip associated with uuid " + uuid.toString());
            return;
        }
        ArrayList<TripPoint> tripPoints = databaseManager.getTripPointsByPointSource(trip.getTripId(), BaseTripPoint.PointSource.Wearable.getValue());
        if(tripPoints == null || tripPoints.size() == 0) {
            //do nothing
        } else {
            TreeSet<TripPoint> tripPointsSet = new TreeSet<TripPoint>(new PointTimeComparator());
            tripPointsSet.addAll(tripPoints);
            pointMap.put(uuid, tripPointsSet);
        }
    }

    public synchronized static WearPointHistoryManager getInstance() {
        if(instance == null) {
            instance = new WearPointHistoryManager();
        }

        return instance;
    }

    public void addPoint(TripPoint point) {
        // The point's trip UUID must parse, or UUID.fromString throws IllegalArgumentException.
        UUID tripUuid = UUID.fromString(point.getTripUuid());
        if(pointMap.containsKey(tripUuid)) {
            pointMap.get(tripUuid).add(point);
        } else {
            TreeSet<TripPoint> newTreeSet = new TreeSet<TripPoint>(new PointTimeComparator());
            newTreeSet.add(point);
            pointMap.put(tripUuid, newTreeSet);
        }
    }

    /**
     * Returns the point with the greatest time interval, falling back to the database on a cache
     * miss. Returns null when neither holds a point.
     */
    public TripPoint lastPointForTripUuid(UUID uuid, Context c){
        if(!pointMap.containsKey(uuid)) {
            ensureAllPointsLoadedForUuid(uuid, c);
        }

        if(pointMap.containsKey(uuid)) {
            return pointMap.get(uuid).last();
        } else {
            return null;
        }

    }

    //Orders points by their time interval so they are sorted correctly in a TreeSet
    private class PointTimeComparator implements Comparator<TripPoint> {
        /**
         * Compares only time intervals. Equal intervals are treated as duplicates by the TreeSet.
         */
        @Override
        public int compare(TripPoint point1, TripPoint point2) {
            if(point1.getTimeIntervalAtPoint() < point2.getTimeIntervalAtPoint()) {
                return -1;
            } else if(point1.getTimeIntervalAtPoint() > point2.getTimeIntervalAtPoint()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
