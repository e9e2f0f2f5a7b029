/*
 * Holds one process-wide trip status that decides whether a start, pause, resume, stop or
 * open-summary command should take effect; it is seeded from LiveTripServiceController when first
 * created. isWearActionValid checks watch commands against the live service status, while
 * isPhoneActionValid checks phone commands only against the stored field. Each method moves the
 * stored status when it returns true, so a true result must be acted on, and a repeated command is
 * then rejected.
 */
package com.ixmevel.callevel.wear;

import android.content.Context;

import com.ixmevel.callevel.services.livetrip.LiveTripServiceController;
import com.ixmevel.callevel.services.livetrip.Status;

public class TrackingStateManager {

    private final Context context;
    private static TrackingStateManager instance;

    private Status status;

    private TrackingStateManager(Context context) {
        this.context = context;
        status = LiveTripServiceController.getLiveTripServiceStatus();
    }

    /**
     * Synchronized so that only one instance is created; the context from the first call is the
     * one kept.
     */
    public static synchronized TrackingStateManager getInstance(Context context) {
        if(instance == null) {
            instance = new TrackingStateManager(context);
        }
        return instance;
    }

    /**
     * Rejects a command the stored status already reflects; for example, a first PAUSE_TRIP sets
     * PAUSED and returns true, and a second one returns false.
     */
    boolean isPhoneActionValid(WearMessageAction action) {
        if (action == WearMessageAction.START_TRIP && status != Status.TRACKING) {
            status = Status.TRACKING;
            return true;
        }
        if (action == WearMessageAction.PAUSE_TRIP && status != Status.PAUSED) {
            status = Status.PAUSED;
            return true;
        }
        if (action == WearMessageAction.RESUME_TRIP && status != Status.TRACKING) {
            status = Status.TRACKING;
            return true;
        }
        if (action == WearMessageAction.STOP_TRIP && status != Status.SUSPENDED) {
            status = Status.SUSPENDED;
            return true;
        }
        return false;
    }

    boolean isWearActionValid(WearMessageAction action) {
        Status storedState = LiveTripServiceController.getLiveTripServiceStatus();

        // Starting needs two things: the stored field is not already TRACKING, and the live
        // service is before or after a trip.
        if (action == WearMessageAction.START_TRIP
            && status != Status.TRACKING
            && (storedState == Status.PRE_TRACK || storedState == Status.POST_TRACK)
            ) {
            status = Status.TRACKING;
            return true;
        }
        if (action == WearMessageAction.PAUSE_TRIP && storedState == Status.TRACKING) {
            status = Status.PAUSED;
            return true;
        }
        // A resume is accepted from either PAUSED or SUSPENDED in the live service.
        if (action == WearMessageAction.RESUME_TRIP && (storedState == Status.PAUSED || storedState == Status.SUSPENDED)) {
            status = Status.TRACKING;
            return true;
        }
        if (action == WearMessageAction.STOP_TRIP && (storedState == Status.TRACKING || storedState == Status.PAUSED)) {
            status = Status.SUSPENDED;
            return true;
        }
        // Opening the summary is allowed only outside an active trip, and it leaves the stored
        // status unchanged.
        if(action == WearMessageAction.OPEN_TRIP_SUMMARY
           && (storedState == Status.PRE_TRACK || storedState == Status.POST_TRACK)) {
            return true;
        }
        return false;
    }
}
