/*
 * Callback contract for a view to report trip pause, resume and stop.
 */
package com.ixmevel.callevel.pro.trip.trackingviews;

public interface TripEventListener {
    void tripPaused();
    void tripResumed();
    void tripStopped();
}
