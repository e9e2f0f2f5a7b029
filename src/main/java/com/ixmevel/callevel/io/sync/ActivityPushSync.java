package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.api.responses.ActivityIdsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Pushes every trip saved or changed on the device since its last sync, and every trip deleted on
 * the device, to the server. The pull sync runs after it and asks the server for the ids of the
 * trips changed since the last sync through {@link #getActivityIdsWithDeduplication}.
 */
public class ActivityPushSync extends BaseLongRunningIOTask {

    private static final String TAG = "ActivityPushSync";

    /**
     * Guards the dedupe cache below.
     */
    private static final Object requestLock = new Object();
    private static Long cachedLastSyncTime;
    private static ActivityIdsResponse cachedActivityIds;

    private static volatile boolean pushSyncCompleted = false;

    /**
     * Whether a push sync has succeeded in this process.
     */
    public static boolean hasPushSyncCompleted() {
        return pushSyncCompleted;
    }

    /**
     * Later calls of getActivityIdsWithDeduplication ask the server again.
     */
    public static void clearApiDedupeCache() {
        synchronized (requestLock) {
            cachedLastSyncTime = null;
            cachedActivityIds = null;
        }
    }

    /**
     * The ids of the trips added, modified and deleted on the server since lastSyncTime. A
     * successful answer is kept and reused for the same lastSyncTime until the cache is cleared.
     *
     * @return the answer, or null when the request failed
     */
    public static ActivityIdsResponse getActivityIdsWithDeduplication(final Context context, final long lastSyncTime) throws IOException {
        synchronized (requestLock) {
            if (cachedActivityIds != null && cachedLastSyncTime == lastSyncTime) {
                return cachedActivityIds;
            }
            final ActivityIdsResponse response = WebServiceFactory.getRKWebService(context)
                    .getActivityIds(lastSyncTime)
                    .execute()
                    .body();
            if (response == null || WebServiceResult.fromResultCode(response.getResultCode()) != WebServiceResult.Success) {
                return null;
            }
            cachedLastSyncTime = lastSyncTime;
            cachedActivityIds = response;
            return response;
        }
    }

    @Override
    protected CompletedStatus doInBackground(final Context context) {
        final DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        final List<Trip> trips = databaseManager.getTripsToSync();
        final List<UUID> deletedTrips = databaseManager.getDeletedTripIdsToSync();
        LogUtil.d(TAG, "Pushing " + trips.size() + " trips and " + deletedTrips.size() + " deleted trips");

        if (!trips.isEmpty() || !deletedTrips.isEmpty()) {
            try {
                ActivityPush.push(context, trips, deletedTrips);
            } catch (Exception e) {
                LogUtil.w(TAG, "Could not push trips", e);
                extrasForCompletedBroadcast.putString("webServiceResult", ActivityPush.resultOfFailure(e).name());
                return CompletedStatus.FAILED;
            }
        }

        RKPreferenceManager.getInstance(context).setActivitySyncRequired(false);
        pushSyncCompleted = true;
        extrasForCompletedBroadcast.putString("webServiceResult", WebServiceResult.Success.name());
        return CompletedStatus.COMPLETED;
    }
}
