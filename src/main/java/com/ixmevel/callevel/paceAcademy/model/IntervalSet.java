/*
 * Describes one block of a workout: an optional title and background colour resource, a
 * warmup/cooldown flag, a list of subintervals and a repetition count, all fixed when the nested
 * Builder calls the private constructor. The constructor derives a total duration in minutes once
 * from the subintervals and repetitions, and getTotalDuration wraps that stored number in a Time.
 * warmupBuilder and cooldownBuilder return a Builder that already has a title string and the
 * warmup/cooldown flag set, and later builder calls can still change both.
 */
package com.ixmevel.callevel.paceAcademy.model;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.training.model.DisplayableInterval;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a standard "interval set," which is a group of one or more intervals that should be performed together. It has a number of attributes,
 * such as a title, a list of subintervals and a number of repetitions. It also has a field indicating if its not a standard,
 * intense interval set - such as a warmup or cooldown.
 */
public class IntervalSet {
    private final Optional<StringResource> title;
    private final Optional<Integer> backgroundColorResId;
    private final boolean warmupOrCooldown;
    private final List<DisplayableInterval> subIntervals;
    private final int repetitions;
    /**
     * Set once by the constructor and never recomputed, so getTotalDuration always reports the
     * value derived at build time.
     */
    private double totalDurationMinutes;

    private IntervalSet(Optional<StringResource> title, Optional<Integer> backgroundColorResId, boolean warmupOrCooldown,
                        List<DisplayableInterval> subIntervals, int repetitions) {
        this.title = title;
        this.backgroundColorResId = backgroundColorResId;
        this.warmupOrCooldown = warmupOrCooldown;
        this.subIntervals = subIntervals;
        this.repetitions = repetitions;
        // Must stay the last assignment, because calculateTotalDuration reads subIntervals and
        // repetitions; run earlier, it would see a null list and a repetition count of 0.
        this.totalDurationMinutes = calculateTotalDuration();
    }


    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sums each subinterval in minutes, then multiplies by repetitions; for example, two 2-minute
     * subintervals with 4 repetitions give (2 + 2) * 4 = 16.
     */
    private double calculateTotalDuration() {
        // An empty list returns 5 directly, so repetitions have no effect on it.
        if (subIntervals.size() == 0) {
            return 5;
        }

        double totalDurationMins = 0;
        for (DisplayableInterval di : subIntervals) {
            Optional<Double> duration = di.getTimeDuration();
            Optional<Double> distDuration = di.getDistanceDuration();
            // A time duration takes precedence over a distance duration, and a subinterval with
            // neither adds nothing to the sum.
            if (duration.isPresent()) {
                totalDurationMins += (new Time(duration.get(), di.getTimeUnits())).getTimeMagnitude(Time.TimeUnits.MINUTES);
            } else if (distDuration.isPresent()) {
                Optional<Double> targetPace = di.getTargetPace();
                Optional<Double> slowerTargetPace = di.getSlowerTargetPace();
                double distanceInMeters = (new Distance(distDuration.get(), di.getDistanceUnits())).getDistanceMagnitude(Distance.DistanceUnits.METERS);
                double durationInMinsPerKm;
                // targetPace is preferred, and slowerTargetPace is used only when targetPace is
                // absent.
                if (targetPace.isPresent()) {
                    durationInMinsPerKm = targetPace.get();
                }
                else if (slowerTargetPace.isPresent()) {
                    durationInMinsPerKm = slowerTargetPace.get();
                }
                else {
                    // Thrown from inside the constructor, so build() fails for any distance-only
                    // subinterval that has neither pace.
                    throw new IllegalArgumentException("no pace for: " + di.toString());
                }

                totalDurationMins += (distanceInMeters * durationInMinsPerKm / 60);
            }
        }

        // A repetition count of 0 yields 0, and a negative count yields a negative total.
        return totalDurationMins * repetitions;
    }

    /**
     * Preset builder: sets the cooldown title and the flag, and the caller adds subintervals and
     * repetitions before build().
     */
    public static Builder cooldownBuilder() {
        return builder().title(new StringResource(R.string.splits_cooldown))
                .isWarmupOrCooldown(true);
    }

    public static Builder warmupBuilder() {
        return builder().title(new StringResource(R.string.splits_warmup))
                .isWarmupOrCooldown(true);
    }

    public Optional<Integer> getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public List<DisplayableInterval> getSubIntervals() {
        return subIntervals;
    }

    public Optional<StringResource> getTitle() {
        return title;
    }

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
     * Starts from defaults of no title, no colour, not warmup/cooldown, an empty list and one
     * repetition, so build() works with no setter called.
     */
    public static class Builder {
        private Optional<StringResource> title = Optional.absent();
        private Optional<Integer> backgroundColor = Optional.absent();
        private boolean warmupOrCooldown = false;
        private List<DisplayableInterval> subIntervals = new ArrayList<>();
        private int repetitions = 1;

        public Builder() {

        }

        public Builder backgroundColor(int backgroundColorResId) {
            this.backgroundColor = Optional.of(backgroundColorResId);
            return this;
        }

        public IntervalSet build() {
            return new IntervalSet(title, backgroundColor, warmupOrCooldown, subIntervals, repetitions);
        }

        public Builder isWarmupOrCooldown(boolean isWarmupOrCooldown) {
            this.warmupOrCooldown = isWarmupOrCooldown;
            return this;
        }

        public Builder repetitions(int repetitions) {
            this.repetitions = repetitions;
            return this;
        }

        /**
         * A null list makes the constructor throw a NullPointerException at subIntervals.size()
         * during build().
         */
        public Builder subIntervals(List<DisplayableInterval> subIntervals) {
            this.subIntervals = subIntervals;
            return this;
        }

        public Builder title(StringResource title) {
            this.title = Optional.of(title);
            return this;
        }

    }

}
