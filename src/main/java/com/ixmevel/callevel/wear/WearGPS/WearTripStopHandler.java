package com.ixmevel.callevel.wear.WearGPS;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.CommitActivityAsyncTask;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WearTripStopHandler {
    private final static String TAG = WearTripStopHandler.class.getName();
    private Context context;

    public WearTripStopHandler(Context context) {
        this.context = context;
    }

    private void logNoHandheldTripStopAnalytics() {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Trip event", "Ended-No phone");
        EventLogger.getInstance(context).logEvent("Wear GPS trip", EventType.DISCONNECT, Optional.<LoggableType>absent(), Optional.of(attributes), Optional.absent());
    }

    //if this trip is not the one we are currently tracking, commit it.
    public void handleWearTripCompletion(Trip trip) {
        if(trip == null) {
            LogUtil.e(TAG, "Tried to finialize a null wear gps trip");
            return;
        }
        Intent intent = new CalleVelIntent("callevel.intent.action.externalTripUpdated");
        intent.putExtra("callevel.intent.extra.tripUpdateType", ExternalTripUpdateType.TRIP_STOPPED);
        intent.putExtra("callevel.intent.extra.actionSource", "wearSource");
        intent.putExtra("callevel.intent.extra.trip", trip);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        //Commit the activity, deciding what to do based on the current tracking trip uuid
        String currentTripUuid = RKPreferenceManager.getInstance(context).getCurrentTripUUID();
        // Commits when nothing is tracked, when the stored UUID cannot be parsed, or when it names
        // another trip. When it matches the current trip, no commit happens here.
        if(currentTripUuid != null) {
            try {
                if (!trip.getUuid().equals(UUID.fromString(currentTripUuid))) {
                    // Each commit path logs the analytics event first.
                    logNoHandheldTripStopAnalytics();
                    new CommitActivityAsyncTask(trip, true, context).execute();
                }
            } catch (IllegalArgumentException ex) {
                //the current trip uuid could not be parsed, so it does not match the trip uuid; commit the activity anyways.
                logNoHandheldTripStopAnalytics();
                new CommitActivityAsyncTask(trip, true, context).execute();
            }
        } else {
            //we were not tracking anything on the handheld anyways, so can always commit the wear activity
            logNoHandheldTripStopAnalytics();
            new CommitActivityAsyncTask(trip, true, context).execute();
        }
    }
}
