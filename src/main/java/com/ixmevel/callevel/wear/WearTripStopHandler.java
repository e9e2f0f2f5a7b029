/*
 * Handles a trip completed on a wearable. It first broadcasts TRIP_STOPPED locally with the trip,
 * a wear source marker and the sync flag. It then commits the trip with CommitActivityAsyncTask,
 * after tagging an analytics event, when the phone's stored current trip UUID names a different
 * trip or cannot be parsed.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.ixmevel.callevel.CalleVelIntent;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.services.CommitActivityAsyncTask;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WearTripStopHandler {

    private static final String TAG = WearTripStopHandler.class.getName();
    private Context context;

    public WearTripStopHandler(Context context) {
        this.context = context;
    }

    public void handleWearTripCompletion(Trip trip, boolean isSyncing) {
        if (trip != null) {
            CalleVelIntent wearIntent = new CalleVelIntent("callevel.intent.action.externalTripUpdated");
            wearIntent.putExtra("callevel.intent.extra.tripUpdateType", ExternalTripUpdateType.TRIP_STOPPED);
            wearIntent.putExtra("callevel.intent.extra.actionSource", "wearSource");
            wearIntent.putExtra("callevel.intent.extra.trip", trip);
            wearIntent.putExtra("callevel.intent.extra.sentFromPhone", isSyncing);
            // Sent before the commit decision, so receivers get it even when the phone tracks this
            // same trip.
            LocalBroadcastManager.getInstance(context).sendBroadcast(wearIntent);

            RKPreferenceManager prefMgr = RKPreferenceManager.getInstance(context);
            String currentTripUuidString = prefMgr.getCurrentTripUUID();
            // With no stored current trip UUID, only the broadcast happens and nothing is
            // committed.
            if (currentTripUuidString != null) {
                try {
                    // Equal UUIDs mean the phone is tracking this trip itself, so it is not
                    // committed here.
                    if (!trip.getUuid().equals(UUID.fromString(currentTripUuidString))) {

                        Map<String, String> attributes = new HashMap<String, String>();
                        attributes.put("Trip event", "Ended-No phone");
                        LocalyticsClient.getInstance(context).tagEvent("Wear GPS trip", attributes);

                        (new CommitActivityAsyncTask(trip, true, context)).execute();
                    }
                } catch (IllegalArgumentException e) {
                    // A malformed stored UUID is treated as a different trip, so the same tag and
                    // commit run as in the branch above.
                    LogUtil.d(TAG, "Could not parse UUID from string.");
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Trip event", "Ended-No phone");
                    LocalyticsClient.getInstance(context).tagEvent("Wear GPS trip", attributes);

                    (new CommitActivityAsyncTask(trip, true, context)).execute();
                }
            }
        }
    }
}
