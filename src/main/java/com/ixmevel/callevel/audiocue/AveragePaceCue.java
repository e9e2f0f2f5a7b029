/*
 * The heading and pace are always present, so the cue always produces both.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

/**
 * Plays the trip's average pace.
 */
public class AveragePaceCue extends AbstractPaceCue {

    public AveragePaceCue(Trip trip) {
        super(trip);
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        return Optional.of(R.raw.average_pace);
    }

    @Override
    protected Optional<Double> getPace() {
        return Optional.of(currentTrip.getAveragePace());
    }

    @Override
    public boolean isAvailable() {
        // Not available outside GPS tracking mode, where a pace would not be measured.
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
