/*
 * Keeps one process-wide trip tracking state in a field and pushes every change into a
 * BehaviorRelay, so new subscribers get the latest state at once. start branches on the untethered
 * flag: untethered goes straight to TRACKING, otherwise the state waits in TRACKING_PENDING until
 * acknowledgeStartTrip moves it on. stop returns to PRE_TRACK and clears the flag, so
 * setIsUntethered must be called again before each untethered start.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TrackingState;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

public class TrackingStateManager {

    private static TrackingStateManager instance;
    private BehaviorRelay<TrackingState> stateRelay;
    /**
     * Read only by start and isUntethered, and reset to false by stop.
     */
    private boolean isUntethered;
    private TrackingState trackingState;

    private TrackingStateManager() {
        stateRelay = BehaviorRelay.create();

        trackingState = TrackingState.PRE_TRACK;
        // Seeding the relay means every subscriber receives a value immediately, starting with
        // PRE_TRACK.
        stateRelay.accept(TrackingState.PRE_TRACK);
    }

    public synchronized static TrackingStateManager getInstance() {
        if (instance == null) {
            instance = new TrackingStateManager();

        }
        return instance;
    }

    public void setIsUntethered(boolean isUntethered) {
        this.isUntethered = isUntethered;
    }

    public boolean isTripInProgress() {
        return trackingState == TrackingState.TRACKING ||
                trackingState == TrackingState.PAUSED ||
                trackingState == TrackingState.TRACKING_PENDING;
    }

    public boolean isPaused() {
        return trackingState == TrackingState.PAUSED;
    }

    private void startTethered() {
        trackingState = TrackingState.TRACKING_PENDING;
        stateRelay.accept(TrackingState.TRACKING_PENDING);
    }

    public void acknowledgeStartTrip() {
        // Ignored in any other state, so a late or duplicate acknowledgement cannot revive a
        // stopped or paused trip.
        if(trackingState == TrackingState.TRACKING_PENDING) {
            trackingState = TrackingState.TRACKING;
            stateRelay.accept(TrackingState.TRACKING);
        }
    }

    private void startUntethered() {
        trackingState = TrackingState.TRACKING;
        stateRelay.accept(TrackingState.TRACKING);
    }
    
    public void start() {
        if (isUntethered) {
            startUntethered();
        } else {
            startTethered();
        }
    }

    /**
     * pause and resume check no current state; each sets its state from whatever state came
     * before.
     */
    public void pause() {
        trackingState = TrackingState.PAUSED;
        stateRelay.accept(TrackingState.PAUSED);
    }

    public void resume() {
        trackingState = TrackingState.TRACKING;
        stateRelay.accept(TrackingState.TRACKING);
    }

    public void stop() {
        trackingState = TrackingState.PRE_TRACK;
        isUntethered = false;
        stateRelay.accept(TrackingState.PRE_TRACK);
    }

    public boolean isUntethered() {
        return isUntethered;
    }

    public boolean isAwaitingStartTripAcknowledgement() {
        return trackingState == TrackingState.TRACKING_PENDING;
    }

    public boolean isPreTrack() {
        return trackingState == TrackingState.PRE_TRACK;
    }

    /**
     * The return type exposes only subscription, not accept.
     */
    public Observable<TrackingState> trackingStateObservable() {
        return stateRelay;
    }

}
