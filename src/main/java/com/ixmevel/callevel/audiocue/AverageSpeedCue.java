/*
 * Speaks the trip's average speed after its heading, only in GPS tracking mode.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

class AverageSpeedCue extends AbstractSpeedAudioCue {
    AverageSpeedCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected int getHeading() {
        return R.raw.average_speed;
    }

    @Override
    protected double getSpeed() {
        return currentTrip.getAverageSpeed();
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
