/*
 * Models one repeated block of a workout: a list of displayable sub-intervals plus an optional
 * title, an optional background color resource and a warmup/cooldown flag, all set through the
 * nested Builder. The estimated duration is worked out once in the constructor and cached in
 * minutes. Time-based sub-intervals add their time, and distance-based ones add distance
 * multiplied by pace. The sum is then multiplied by the repetition count. The warmup and cooldown
 * factory builders only preset the title and the flag, so callers still supply the sub-intervals.
 */
package com.ixmevel.callevel.training.paceAcademy.model;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a grouping of one or more intervals that are repeated. In most cases the repetitions will be set to 1.
 * Ex: 3 x (  1/4 mile and 1 minute slow jog )
 */
public class IntervalSet {
    @NonNull
    private final Optional<StringResource> title;

    private final Optional<Integer> backgroundColorResId;

    private final boolean warmupOrCooldown;

    @NonNull
    private final List<DisplayableInterval> subIntervals;

    private final int repetitions;

    /**
     * Assigned only in the constructor and never recomputed, so later changes to the sub-interval
     * list passed in do not change the duration reported by getTotalDuration.
     */
    private double totalDurationMinutes;

    private IntervalSet(final Optional<StringResource> title,
                        final Optional<Integer> backgroundColorResId,
                        final boolean warmupOrCooldown,
                        final List<DisplayableInterval> subIntervals,
                        final int repetitions) {
        this.title = title;
        this.backgroundColorResId = backgroundColorResId;
        this.warmupOrCooldown = warmupOrCooldown;
        this.subIntervals = subIntervals;
        this.repetitions = repetitions;
        // Must stay last, because calculateTotalDuration reads subIntervals and repetitions, which
        // are assigned on the lines above.
        this.totalDurationMinutes = calculateTotalDuration();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sums minutes per sub-interval. With repetitions 3, a 1-minute sub-interval and a 400 m
     * sub-interval at pace 0.3 give (1 + 400*0.3/60) * 3 = (1 + 2) * 3 = 9 minutes.
     */
    private double calculateTotalDuration() {

        // for intervals with no sub intervals; set default total duration to 5 minutes
        if (subIntervals.size() == 0) {
            // Returned before the repetition multiply, so an empty set with 4 repetitions still
            // reports 5 minutes.
            return 5;
        }

        double totalDurationMinutes = 0;
        for (DisplayableInterval subInterval : subIntervals) {
            Optional<Double> timeDuration = subInterval.getTimeDuration();
            Optional<Double> distanceDuration = subInterval.getDistanceDuration();
            // A time duration takes priority over a distance duration. A sub-interval with neither
            // adds nothing to the sum.
            if (timeDuration.isPresent()) {
                Time time = new Time(timeDuration.get(), subInterval.getTimeUnits());
                totalDurationMinutes += time.getTimeMagnitude(Time.TimeUnits.MINUTES);
            } else if (distanceDuration.isPresent()) {
                Optional<Double> targetPace = subInterval.getTargetPace();
                Optional<Double> slowerTargetPace = subInterval.getSlowerTargetPace();
                Distance distance = new Distance(distanceDuration.get(),
                        subInterval.getDistanceUnits());
                double distanceMeters = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS);

                double targetPaceSecondsPerMeter;
                // The target pace is preferred over the slower pace. If a distance sub-interval
                // has neither, the whole set returns 0, which discards minutes already summed and
                // skips the repetition multiply.
                if (targetPace.isPresent()) {
                    targetPaceSecondsPerMeter = targetPace.get();
                } else if (slowerTargetPace.isPresent()) {
                    targetPaceSecondsPerMeter = slowerTargetPace.get();
                } else {
                    // without any pace the duration can't be estimated
                    return 0;
                }

                // Meters times seconds-per-meter gives seconds, and dividing by 60 gives minutes.
                // For example, 1609 m at 0.25 gives about 402 s, or about 6.7 minutes.
                totalDurationMinutes += (distanceMeters * targetPaceSecondsPerMeter) / 60;
            }
        }
        // A repetition count of 0 yields a total of 0, because the count is applied as a plain
        // multiply with no range check.
        totalDurationMinutes *= repetitions;
        return totalDurationMinutes;
    }

    /**
     * The title and flag are preset here, but because the Builder is returned, a caller can still
     * override either before build.
     */
    public static Builder cooldownBuilder() {
        return IntervalSet.builder()
                .title(new StringResource(R.string.splits_cooldown))
                .isWarmupOrCooldown(true);
    }

    public static Builder warmupBuilder() {
        return IntervalSet.builder()
                .title(new StringResource(R.string.splits_warmup))
                .isWarmupOrCooldown(true);
    }

    @NonNull
    public Optional<Integer> getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public int getRepetitions() {
        return repetitions;
    }

    @NonNull
    public List<DisplayableInterval> getSubIntervals() {
        return subIntervals;
    }

    @NonNull
    public Optional<StringResource> getTitle() {
        return title;
    }

    /**
     * Wraps the cached minute value in a new Time on each call, so no unit conversion happens
     * here.
     */
    public Time getTotalDuration() {
        return new Time(totalDurationMinutes, Time.TimeUnits.MINUTES);
    }

    public boolean isWarmupOrCooldown() {
        return warmupOrCooldown;
    }

    @Override
    public String toString() {
        return "IntervalSet{" +
                "title=" + title +
                ", warmupOrCooldown=" + warmupOrCooldown +
                ", subIntervals=" + subIntervals +
                ", repetitions=" + repetitions +
                '}';
    }

    /**
     * With no setters called, build gives an untitled, uncolored, non-warmup set with an empty
     * list and 1 repetition, so its duration is 5 minutes.
     */
    public static class Builder {

        @NonNull
        private Optional<StringResource> title;

        private Optional<Integer> backgroundColor;

        private boolean warmupOrCooldown;

        @NonNull
        private List<DisplayableInterval> subIntervals;

        private int repetitions;

        public Builder() {
            this.title = Optional.absent();
            this.backgroundColor = Optional.absent();
            this.warmupOrCooldown = false;
            this.subIntervals = new ArrayList<>();
            this.repetitions = 1;
        }

        public Builder backgroundColor(final int colorResId) {
            this.backgroundColor = Optional.of(colorResId);
            return this;
        }

        public IntervalSet build() {
            return new IntervalSet(title, backgroundColor, warmupOrCooldown, subIntervals, repetitions);
        }

        /**
         * Takes the source set's list reference as-is because the getter returns the field itself,
         * so both sets then share one list. The duration is recalculated when build is called.
         */
        public Builder from(final IntervalSet set) {
            this.title = set.getTitle();
            this.warmupOrCooldown = set.isWarmupOrCooldown();
            this.subIntervals = set.getSubIntervals();
            this.repetitions = set.getRepetitions();
            this.backgroundColor = set.getBackgroundColorResId();
            return this;
        }

        public Builder isWarmupOrCooldown(final boolean warmupOrCooldown) {
            this.warmupOrCooldown = warmupOrCooldown;
            return this;
        }

        public Builder repetitions(final int repetitions) {
            this.repetitions = repetitions;
            return this;
        }

        /**
         * The list is kept by reference with no copy, and a null here would fail in
         * calculateTotalDuration when build is called.
         */
        public Builder subIntervals(final List<DisplayableInterval> subIntervals) {
            this.subIntervals = subIntervals;
            return this;
        }

        public Builder title(final StringResource stringResource) {
            this.title = Optional.of(stringResource);
            return this;
        }
    }
}
