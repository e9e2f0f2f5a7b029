package com.ixmevel.callevel.preference.liveTracking;

/**
 * The live tracking state: whether it is on, and the live-tracked trip still waiting to be created.
 */
public interface LiveTrackingSettings {
    boolean isLiveTracking();
    boolean getHasSetupLiveTrackingBefore();
    boolean isPendingLiveTrackedTripCreation();
    String getLiveTrackingTripUuid();
}
