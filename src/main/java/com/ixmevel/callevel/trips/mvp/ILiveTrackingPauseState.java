package com.ixmevel.callevel.trips.mvp;

/**
 * Display changes for pausing and resuming a trip
 */
public interface ILiveTrackingPauseState {
    /**
     * Both calls receive elapsed seconds; the splits presenter always passes 0.
     */
    void displayPauseState(long timeElapsedInSeconds);
    void displayResumeState(long timeElapsedInSeconds);
}
