/*
 * Supplies AbstractPaceCue with the current-split heading and the split's average pace.
 * Availability depends only on GPS tracking mode, so unlike CurrentIntervalPaceCue it stays
 * available when the split's interval has a target pace.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

/**
 * Speaks the current split's average pace. With no current split it has no pace and says
 * nothing.
 */
class CurrentSplitPaceCue extends AbstractPaceCue {

    CurrentSplitPaceCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        return Optional.of(R.raw.current_split_pace);
    }

    @Override
    protected Optional<Double> getPace() {
        Split currentSplit = currentTrip.getCurrentSplit();
        if (currentSplit == null) {
            // Returned when no split has started yet, instead of dereferencing a null split.
            return Optional.absent();
        }
        return Optional.of(currentSplit.averagePace());
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
