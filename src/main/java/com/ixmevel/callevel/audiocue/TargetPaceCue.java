/*
 * Compares the trip's average pace with the trip's single target pace, speaking a behind, ahead or
 * on-pace heading and the size of the gap. Both values are in whole seconds per kilometre or mile,
 * with a two-second tolerance on either side of the target. Unlike IntervalTargetPaceCue, the
 * heading and pace are always present, and availability depends only on GPS mode.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

class TargetPaceCue extends AbstractPaceCue {
    /**
     * The initializer runs after the super constructor, so it uses the context set there; the unit
     * choice is then fixed for this instance.
     */
    private final boolean isMetric = RKPreferenceManager.getInstance(context.getApplicationContext()).getMetricUnits();

    TargetPaceCue(Trip currentTrip) {
        super(currentTrip);
    }

    private enum TargetPaceStatus {
        ON_PACE,
        AHEAD,
        BEHIND
    }

    private TargetPaceStatus getPaceStatus() {
        int pace = paceInSeconds();
        // The cast truncates the target. With a target of 300, a pace of 303 is BEHIND, 297 is
        // AHEAD, and 298 to 302 is ON_PACE.
        int targetPace = (int)currentTrip.getTargetPace().getTimeMagnitude(Time.TimeUnits.SECONDS);
        if (pace > targetPace + 2) {
            return TargetPaceStatus.BEHIND;
        } else if (pace < targetPace - 2) {
            return TargetPaceStatus.AHEAD;
        } else {
            return TargetPaceStatus.ON_PACE;
        }
    }

    private int paceInSeconds() {
        double metersPerUnit = isMetric ? 1000 : 1609.344;
        return (int)Math.round(currentTrip.getAveragePace() * metersPerUnit);
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        TargetPaceStatus paceStatus = getPaceStatus();
        switch (paceStatus) {
            case BEHIND:
                return Optional.of(R.raw.target_pace_behind);
            case AHEAD:
                return Optional.of(R.raw.target_pace_ahead);
            case ON_PACE:
            default:
                return Optional.of(R.raw.target_pace_on);
        }
    }

    @Override
    protected Optional<Double> getPace() {
        double metersPerUnit = isMetric ? 1000 : 1609.344;
        // This uses the untruncated target and gives a value even when ON_PACE. For example, a
        // target of 300.0 and a pace of 310 give 10 / 1000 = 0.01 when metric.
        return Optional.of(Math.abs(currentTrip.getTargetPace().getTimeMagnitude(Time.TimeUnits.SECONDS) - paceInSeconds()) / metersPerUnit);
    }

    @Override
    public boolean isAvailable() {
        return currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }
}
