/*
 * Speaks the average pace of the trip's current split under the current-interval-pace heading,
 * supplying AbstractPaceCue with that heading and the pace value. It is offered only in GPS
 * tracking mode, and it withdraws when the current split's training interval has a target pace.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

class CurrentIntervalPaceCue extends AbstractPaceCue {

    CurrentIntervalPaceCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        return Optional.of(R.raw.current_interval_pace);
    }

    @Override
    protected Optional<Double> getPace() {
        Split currentSplit = currentTrip.getCurrentSplit();
        if (currentSplit == null) {
            // With no split started there is no pace, so an absent value is returned instead of
            // dereferencing null.
            return Optional.absent();
        }
        return Optional.of(currentSplit.averagePace());
    }

    @Override
    public boolean isAvailable() {
        Split currentSplit = currentTrip.getCurrentSplit();
        if (currentSplit != null) {
            Interval_Old trainingInterval = currentSplit.getTrainingInterval();
            if (currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE && trainingInterval != null) {
                // In exactly this case IntervalTargetPaceCue.isAvailable returns true, so for a
                // given trip state the two cues are never both available.
                if (trainingInterval.getTargetPace().isPresent()) {
                    return false;
                }
            }
        }
        // Reached when there is no split, no interval or no target pace, so only the tracking mode
        // decides.
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
