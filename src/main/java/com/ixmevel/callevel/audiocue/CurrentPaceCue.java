/*
 * Speaks the pace the trip reports as current under the current-pace heading, and is offered only
 * in GPS tracking mode.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

class CurrentPaceCue extends AbstractPaceCue {

    CurrentPaceCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        return Optional.of(R.raw.current_pace);
    }

    @Override
    protected Optional<Double> getPace() {
        // Unlike the split-based pace cues, this is always wrapped as present, because the trip
        // itself supplies the value.
        return Optional.of(currentTrip.getCurrentPace());
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
