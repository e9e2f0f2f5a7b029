package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.UUID;

public class WearTripEventDataHandler {
    private final static String TAG = WearTripEventDataHandler.class.getName();
    private Context context;

    public WearTripEventDataHandler(Context context) {
        this.context = context;
    }

    //as a safeguard, make sure the trip we are updating is actually the one that we are currently tracking.
    private boolean currentlyTrackingSameTrip(Trip trip) {
        UUID currentTripUUID;
        try {
            currentTripUUID = UUID.fromString(RKPreferenceManager.getInstance(context).getCurrentTripUUID());
        } catch (IllegalArgumentException ex) {
            LogUtil.d(TAG, "Could not parse current trip UUID.");
            return false;
        }
        return currentTripUUID.equals(trip.getUuid());
    }

    /**
     * Added to the in-memory trip and persisted as a trip event.
     */
    private void saveWearTripDataPoint(Trip trip, RKTripEventData wearEventData) {
        trip.addEventData(wearEventData);
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        databaseManager.saveTripEvent(wearEventData);
    }

    /*
        If there is a pause, make sure we are in the tracking state.  If there is a Resume, make sure we are in the PAUSED state.  For all others, make sure there is not already a data point with the given type.
     */
    private boolean validDataPointForCurrentStatus(Trip trip, RKTripEventData wearEventData){
        Status status = LiveTripServiceController.getLiveTripServiceStatus();
        if(wearEventData.getEventType() == RKTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal()) {
            return status.equals(Status.TRACKING);
        } else if (wearEventData.getEventType() == RKTripEventData.RKTripDataPoint.RKTripDataPointResume.ordinal()) {
            return status.equals(Status.PAUSED);
        }

        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        RKTripEventData.RKTripDataPoint eventType = RKTripEventData.RKTripDataPoint.values()[wearEventData.getEventType()];
        return !databaseManager.tripHasDataPoint(trip.getUuid(), eventType);
    }

    public void handleWearTripDataPoint(Trip trip, RKTripEventData wearEventData){
        // Validation applies only to the trip currently tracked. Events for any other trip are
        // saved unchecked.
        if(currentlyTrackingSameTrip(trip) && !validDataPointForCurrentStatus(trip, wearEventData)) {
            Log.w(TAG , "Did NOT save trip event from wear data. tripUUID=" + wearEventData.getTripUuid() + ", eventType=" + wearEventData.getEventType() + ", timestamp=" + wearEventData.getAbsoluteTimeIntervalMs());
        } else {
            Log.d(TAG , "Saving trip event from wear data. tripUUID=" + wearEventData.getTripUuid() + ", eventType=" + wearEventData.getEventType() + ", timestamp=" + wearEventData.getAbsoluteTimeIntervalMs());
            saveWearTripDataPoint(trip, wearEventData);
        }
    }


}
