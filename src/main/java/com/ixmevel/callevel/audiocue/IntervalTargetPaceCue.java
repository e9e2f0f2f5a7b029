/*
 * Compares the trip's overall average pace, not the split's, with the target range of the current
 * split's training interval. It speaks whether the pace is behind, ahead or on target, and by how
 * much. Target paces and the trip pace are all scaled by the metres in a kilometre or mile to
 * whole seconds, then classified with a two-second tolerance. getHeadingResource and getPace each
 * recompute the status from the live trip. It is available only in GPS mode with a target pace
 * set, which is exactly where CurrentIntervalPaceCue is not.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

class IntervalTargetPaceCue extends AbstractPaceCue {
    /**
     * The initializer runs after the super constructor returns, so it relies on the inherited
     * context being set there; the unit choice is fixed for this instance's life.
     */
    private final boolean isMetric = RKPreferenceManager.getInstance(context.getApplicationContext()).getMetricUnits();

    IntervalTargetPaceCue(Trip currentTrip) {
        super(currentTrip);
    }

    private enum TargetPaceStatus {
        ON_PACE,
        AHEAD,
        BEHIND,
        NO_TARGET
    }

    /**
     * Gives the interval's target pace, the fast end of the range, scaled and truncated to whole
     * seconds; for example, 0.3 × 1000 gives 300. It is absent when there is no split, no interval
     * or no target pace.
     */
    private Optional<Integer> getFastTargetPaceSecPerMeter() {
        Split currentSplit = currentTrip.getCurrentSplit();
        if (currentSplit != null) {
            Interval_Old trainingInterval = currentSplit.getTrainingInterval();
            if (trainingInterval != null) {
                double metersPerUnit = isMetric ? 1000 : 1609.344;
                return trainingInterval.getTargetPace().transform((Double pace) -> (int)(pace * metersPerUnit));
            }
        }
        return Optional.absent();
    }

    /**
     * Gives the slower target pace, the slow end of the range, scaled the same way. The cast
     * truncates, so 299.9 becomes 299, while paceInSeconds rounds.
     */
    private Optional<Integer> getSlowTargetPaceSecPerMeter() {
        Split currentSplit = currentTrip.getCurrentSplit();
        if (currentSplit != null) {
            Interval_Old trainingInterval = currentSplit.getTrainingInterval();
            if (trainingInterval != null) {
                double metersPerUnit = isMetric ? 1000 : 1609.344;
                return trainingInterval.getSlowerTargetPace().transform((Double pace) -> (int)(pace * metersPerUnit));
            }
        }
        return Optional.absent();
    }

    /**
     * Rounds to the nearest second; for example, an average of 0.3304 × 1000 gives 330.
     */
    private int paceInSeconds() {
        double metersPerUnit = isMetric ? 1000 : 1609.344;
        return (int)Math.round(currentTrip.getAveragePace() * metersPerUnit);
    }

    /**
     * Larger values are slower. With a range of 300 to 330, a pace of 333 is BEHIND, 297 is AHEAD,
     * and anything from 298 to 332 is ON_PACE.
     */
    private TargetPaceStatus getPaceStatus(final int slowExtremeOfRange, final int fastExtremeOfRange) {
        int pace = paceInSeconds();
        if (pace > slowExtremeOfRange + 2) {
            return TargetPaceStatus.BEHIND;
        } else if (pace < fastExtremeOfRange - 2) {
            return TargetPaceStatus.AHEAD;
        } else {
            return TargetPaceStatus.ON_PACE;
        }
    }

    /**
     * With only a target pace, the range collapses to that one value at both ends. Without a
     * target pace there is no status, even if a slower target exists.
     */
    private Optional<TargetPaceStatus> getPaceStatus() {
        Optional<Integer> maybeSlowTargetPace = getSlowTargetPaceSecPerMeter();
        Optional<Integer> maybeFastTargetPace = getFastTargetPaceSecPerMeter();

        if (maybeFastTargetPace.isPresent()) {
            if (maybeSlowTargetPace.isPresent()) {
                return Optional.of(getPaceStatus(maybeSlowTargetPace.get(), maybeFastTargetPace.get()));
            } else {
                return Optional.of(getPaceStatus(maybeFastTargetPace.get(), maybeFastTargetPace.get()));
            }
        } else {
            return Optional.absent();
        }
    }

    @Override
    protected Optional<Integer> getHeadingResource() {
        // The heading follows the status and is absent when there is no target pace.
        Optional<TargetPaceStatus> paceStatus = getPaceStatus();
        if (paceStatus.isPresent()) {
            switch (paceStatus.get()) {
                case BEHIND:
                    return Optional.of(R.raw.target_pace_behind);
                case AHEAD:
                    return Optional.of(R.raw.target_pace_ahead);
                case ON_PACE:
                    return Optional.of(R.raw.target_pace_on);
                default:
                    return Optional.absent();
            }
        }
        return Optional.absent();
    }

    @Override
    protected Optional<Double> getPace() {
        double metersPerUnit = isMetric ? 1000 : 1609.344;
        // The gap is measured from the nearer end of the range; ON_PACE yields no pace value.
        int pace = paceInSeconds();
        Optional<TargetPaceStatus> paceStatus = getPaceStatus();
        if (paceStatus.isPresent()) {
            switch (paceStatus.get()) {
                case BEHIND:
                    // BEHIND is measured from the slow end, falling back to the fast end when only
                    // one target is set. For example, a slow end of 330 and a pace of 340 give 10
                    // / 1000 = 0.01, dividing back to the units getAveragePace uses.
                    return getSlowTargetPaceSecPerMeter().or(getFastTargetPaceSecPerMeter()).transform((Integer targetPaceSeconds) ->
                            Math.abs(targetPaceSeconds - pace) / metersPerUnit);
                case AHEAD:
                    // AHEAD is measured from the fast end; for example, a fast end of 300 and a
                    // pace of 290 give 0.01 when metric.
                    return getFastTargetPaceSecPerMeter().transform((Integer targetPaceSeconds) ->
                            Math.abs(targetPaceSeconds - pace) / metersPerUnit);
                default:
                    return Optional.absent();
            }
        }
        return Optional.absent();
    }

    @Override
    public boolean isAvailable() {
        // Requires GPS mode and a current split whose interval has a target pace; a slower target
        // alone is not enough.
        Split currentSplit = currentTrip.getCurrentSplit();
        boolean availability = false;
        if (currentSplit != null) {
            Interval_Old trainingInterval = currentSplit.getTrainingInterval();
            if (currentTrip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE && trainingInterval != null) {
                availability = trainingInterval.getTargetPace().isPresent();
            }
        }

        return availability;
    }

}
