/*
 * Speaks the trip's current speed under the current-speed heading, supplying the heading resource
 * and speed value that AbstractSpeedAudioCue uses; it is offered only in GPS tracking mode.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

class CurrentSpeedCue extends AbstractSpeedAudioCue {

    CurrentSpeedCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected int getHeading() {
        return R.raw.current_speed;
    }

    @Override
    protected double getSpeed() {
        return currentTrip.getCurrentSpeed();
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
