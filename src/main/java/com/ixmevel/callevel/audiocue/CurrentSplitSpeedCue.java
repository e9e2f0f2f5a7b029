/*
 * Speaks the current split's average speed under the current-split-speed heading through
 * AbstractSpeedAudioCue, and is offered only in GPS tracking mode.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;

class CurrentSplitSpeedCue extends AbstractSpeedAudioCue {

    CurrentSplitSpeedCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected int getHeading() {
        return R.raw.current_split_speed;
    }

    @Override
    protected double getSpeed() {
        // Requires a current split, since it is dereferenced without a null check, unlike the
        // split pace cue.
        return currentTrip.getCurrentSplit().averageSpeed();
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
