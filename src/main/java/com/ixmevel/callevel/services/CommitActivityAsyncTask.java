/*
 * Runs off the main thread. It writes the trip and marks its end point in one database
 * transaction. When asked to, it then reloads the stored trip and pushes it. The push runs only
 * after the transaction has ended, so it reads committed data.
 */
package com.ixmevel.callevel.services;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPush;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Collections;

/**
 * Saves a trip to the database and, if requested, pushes the newly saved trip directly afterwards.
 */
public class CommitActivityAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = CommitActivityAsyncTask.class.getName();
    private final Trip trip;
    private final boolean shouldPushTrip;
    private final Context context;


    public CommitActivityAsyncTask(Trip trip, boolean shouldPushTrip, Context context) {
        this.trip = trip;
        this.shouldPushTrip = shouldPushTrip;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        DatabaseManager dm = DatabaseManager.openDatabase(context);
        // The save and the end-point update share one transaction. If either throws,
        // setTransactionSuccessful is skipped, endTransaction rolls both back, and the exception
        // leaves doInBackground.
        dm.getDatabase().beginTransaction();

        try {
            dm.saveTrip(trip);

            // A trip with no points has nothing to mark as an end point.
            if (trip.getPointCount() > 0) {
                // mark the last unfiltered point of the trip as its end point
                dm.updateLastNonFilteredPointToEndPoint(trip.getUuid().toString());
            }
            dm.getDatabase().setTransactionSuccessful();
        } finally {
            dm.getDatabase().endTransaction();
        }

        // Push failures are only logged.
        if (shouldPushTrip) {
            try {
                // Reloads by internal id, so the push sends what was stored rather than the
                // in-memory object.
                final Trip tripRefresh = dm.getTripByInternalId(this.trip.getTripId());
                ActivityPush.pushActivities(context, Collections.singletonList(tripRefresh));
            } catch (Exception e) {
                LogUtil.e(TAG, "Error pushing completed trip", e);
            }
        }
        // true is returned whenever the save committed, whether or not the push worked.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}
