/*
 * Lists the tracking phases that the trip managers react to.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

public enum TrackingState {

    PRE_TRACK,
    TRACKING_PENDING,
    TRACKING,
    PAUSED;
}
