/*
 * Saves one wearable GPS point and folds it into its trip. It fetches the trip's previous point
 * from WearPointHistoryManager first, then saves through WearPointSaver, updates the trip with
 * WearTripUpdater and finally records the point in history.
 */
package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.UUID;

/**
 * This class is responsible for initializing, persisting, and updating a trip from a wear GPS point.
 */
public class WearPointInitializer {
    private static final String TAG = WearPointInitializer.class.getName();
    private static WearPointInitializer instance;
    private Context context;


    private WearPointInitializer(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept for the life of the singleton.
     */
    public static synchronized WearPointInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new WearPointInitializer(context);
        }
        return instance;
    }

    public void initializeAndSavePoint(Trip trip, TripPoint point) {
        // Read before addPoint, because afterward the newest point in history would be this one.
        TripPoint lastPoint = WearPointHistoryManager.getInstance().lastPointForTripUuid(UUID.fromString(point.getTripUuid()), context);

        WearPointSaver pointSaver = WearPointSaver.getInstance(context);
        pointSaver.setPoint(point);
        pointSaver.saveWearPoint(trip);
        new WearTripUpdater(context).updateTripFromPoint(trip, point, lastPoint);
        WearPointHistoryManager.getInstance().addPoint(point);

        LogUtil.d(TAG,"Wear point saved.");
    }
}
