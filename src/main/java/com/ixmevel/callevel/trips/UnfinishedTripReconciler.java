/*
 * Runs trip reconciliation off the calling thread: the stored current trip UUID is parsed, the
 * matching trip is repaired if needed, and the completed-trip flag is set whether or not a trip
 * was found.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.io.sync.ActivityPush;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.PointUtils;

import java.util.List;
import java.util.UUID;

public class UnfinishedTripReconciler {
    // Finds the trip stored under the current trip UUID preference and, if its duration was never set,
    // recalculates it from the trip points, saves it locally and pushes it to the server.

    private static RKPreferenceManager preferenceManager;

    /**
     * Returns at once; the work, including database access and the push, runs on a new unmanaged
     * thread.
     */
    public static void reconcileLastTrip(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reconcileTrip(context);
            }
        }).start();
    }

    private static void reconcileTrip(final Context context) {
        // Stored in a static field that finishReconciliationProcess reads, so it must be set
        // before any exit path.
        preferenceManager = RKPreferenceManager.getInstance(context);

        UUID trackedTripUUID;
        try {
            trackedTripUUID = UUID.fromString(preferenceManager.getCurrentTripUUID());

            // Checks if UUID is empty or invalid.
        } catch (NullPointerException | IllegalArgumentException e) {
            finishReconciliationProcess();
            return;
        }

        // Calculates sum of deltaTime and updates trip in local DB if it has not already been updated
        updateIncompleteTrip(trackedTripUUID, context);
        finishReconciliationProcess();
    }

    private static void finishReconciliationProcess() {
        preferenceManager.setSuccesfullyCompletedTrip(true);
    }

    private static void updateIncompleteTrip(final UUID tripUUID, final Context context) {
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
        Trip currentTrip = databaseManager.getTripByUuid(tripUUID);

        // A missing trip, or one whose elapsed time is already positive, is left untouched and not
        // pushed again.
        if (currentTrip != null && currentTrip.getElapsedTimeInSeconds() <= 0) {
            List<TripPoint> listTripEdges = databaseManager.getTripPointsForTripIDByType(
                    currentTrip.getTripId(),
                    tripUUID.toString(),
                    BaseTripPoint.PointType.StartPoint,
                    BaseTripPoint.PointType.PausePoint,
                    BaseTripPoint.PointType.ResumePoint,
                    BaseTripPoint.PointType.LapPoint,
                    BaseTripPoint.PointType.TripPoint,
                    BaseTripPoint.PointType.EndPoint,
                    BaseTripPoint.PointType.ManualPoint);
            // Per-point delta times from PointUtils for points of the listed types are totalled
            // into the trip's elapsed seconds.
            List<Double> listDeltaTimes = PointUtils.calcPointDeltaTimes(listTripEdges);
            double tripTime = PointUtils.calcTotalTripTimeFromDeltaTimes(listDeltaTimes);
            currentTrip.setElapsedTimeInSeconds(tripTime);
            // Saved locally before the push is started, so the local copy holds the recalculated
            // time whatever the push does.
            databaseManager.saveTrip(currentTrip);

            ActivityPush activityPush = new ActivityPush(currentTrip);
            activityPush.start(context);
        }
    }
}
