/*
 * Lets the inherited interval pace announcement play only when there is a current split whose
 * training interval has a target pace, on a GPS-tracked trip.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;

class CurrentIntervalPaceAutomaticCue extends CurrentIntervalPaceCue {

    CurrentIntervalPaceAutomaticCue(Trip currentTrip) {
        super(currentTrip);
    }

    @Override
    public boolean isAvailable() {
        Split currentSplit = currentTrip.getCurrentSplit();
        // Without a current split there is no interval to inspect, so the cue is unavailable.
        if (currentSplit == null) {
            return false;
        }
        //available for GPS trips whose current interval has a target pace
        Interval_Old stats = currentSplit.getTrainingInterval();
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE && stats != null && stats.getTargetPace().isPresent();

    }
}
