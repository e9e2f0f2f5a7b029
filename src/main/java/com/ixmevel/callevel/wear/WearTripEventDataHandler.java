/*
 * Decides whether a trip event from a wearable (pause, resume or another data point) is attached
 * to the trip and saved. Events for a trip other than the one the phone is tracking are saved as
 * is. For the tracked trip, pause is saved only while the service is tracking, resume only while
 * it is paused, and any other event only if the trip doesn't have that data point yet.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.RKTripEventData;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.CalleVelService;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.UUID;

public class WearTripEventDataHandler {

    private static final String TAG = WearTripEventDataHandler.class.getName();

    private Context context;
    private Trip trip;

    public WearTripEventDataHandler(Context context, Trip trip) {
        this.context = context;
        this.trip = trip;
    }

    public void handleWearTripDataPoint(RKTripEventData eventData) {
        // Short-circuits, so status and database checks run only for the trip the phone is
        // tracking.
        if (!currentlyTrackingSameTrip() || validDataPointForCurrentStatus(eventData)) {
            saveWearTripDataPoint(eventData);
        }
    }

    private boolean currentlyTrackingSameTrip() {
        boolean isMatchingTrip;
        try {
            String currentTripUUID = RKPreferenceManager.getInstance(context).getCurrentTripUUID();
            // A missing stored UUID counts as no match; a malformed one makes UUID.fromString
            // throw, handled below.
            isMatchingTrip = currentTripUUID != null && UUID.fromString(currentTripUUID).equals(trip.getUuid());
        } catch (IllegalArgumentException e) {
            LogUtil.d(TAG, "Could not parse current trip UUID.");
            isMatchingTrip = false;
        }
        return isMatchingTrip;
    }

    private boolean validDataPointForCurrentStatus(RKTripEventData eventData) {

        boolean isUpdatedStatus;
        CalleVelService.Status status = CalleVelService.getStatus();

        if (eventData.getEventType() == RKTripEventData.RKTripDataPoint.RKTripDataPointPause.ordinal()) {
            isUpdatedStatus = status.equals(CalleVelService.Status.TRACKING);
        } else if (eventData.getEventType() == RKTripEventData.RKTripDataPoint.RKTripDataPointResume.ordinal()) {
            isUpdatedStatus = status.equals(CalleVelService.Status.PAUSED);
        } else {
            DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
            // The event type is an ordinal into RKTripDataPoint, so values() indexed by it
            // recovers the enum constant.
            RKTripEventData.RKTripDataPoint dataPoint = RKTripEventData.RKTripDataPoint.values()[eventData.getEventType()];
            isUpdatedStatus = !databaseManager.tripHasDataPoint(trip.getUuid(), dataPoint);
        }

        return isUpdatedStatus;

    }

    private void saveWearTripDataPoint (RKTripEventData eventData) {
        // The event is added to the trip and saved before the trip itself is saved, so the stored
        // trip includes it.
        trip.addEventData(eventData);
        eventData.save(context);
        DatabaseManager.openDatabase(context).saveTrip(trip);
    }
}
