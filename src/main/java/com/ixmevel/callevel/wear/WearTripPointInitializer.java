/*
 * Handles one trip point from a wearable. It passes the point to the WearPointSaver singleton.
 * Only when that saves it does it give the stored trip and the preceding point to the
 * WearTripUpdater singleton, which updates totals and broadcasts.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;

public class WearTripPointInitializer {

    private static final String TAG = WearTripPointInitializer.class.getName();

    private Context context;

    private WearTripPointInitializer(Context context) {
        this.context = context;
    }

    public static synchronized WearTripPointInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new WearTripPointInitializer(context);
        }

        return instance;
    }

    private static WearTripPointInitializer instance;

    public void initializeAndSavePoint(TripPoint point) {
        if (point != null) {
            WearPointSaver pointSaver = WearPointSaver.getInstance(context);
            // Must come before saveWearPoint, which reads the pending point set here.
            pointSaver.setPoint(point);
            boolean didSavePoint = pointSaver.saveWearPoint();
            if (didSavePoint) {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
                // The trip is reloaded after the save so the updater starts from stored values.
                Trip trip = databaseManager.getTripByUuid(point.getTripUuid());
                WearTripUpdater tripUpdater = WearTripUpdater.getInstance(context);
                tripUpdater.setTrip(trip);
                // Set before updateTripFromPoint because the calorie step reads it; null means no
                // calories are added.
                tripUpdater.setPreviousPoint(pointSaver.getPreviousPoint());
                tripUpdater.updateTripFromPoint(point);
                LogUtil.d(TAG, "Wear point saved.");
            }
            else {
                LogUtil.d(TAG, "Wear point not saved.");
            }

        } else {
            LogUtil.d(TAG, "Wear trip point not properly deserialized. Abandon hope and drop it.");
        }


    }
}
