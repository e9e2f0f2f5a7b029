package com.ixmevel.callevel.trips.training;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

/**
 * Holds data relating to a time duration, distance duration, a target pace, and possibly
 * a title. Only one of the time duration or distance duration will be present.
 */
public interface DisplayableInterval {
    /**
     * Get a time duration in the units returned by {@link #getTimeUnits()}, if one exists
     *
     * @return an time duration, if one exists
     */
    Optional<Double> getTimeDuration();

    /**
     * Get a distance duration in the units returned by {@link #getDistanceUnits()}, if one exists
     *
     * @return an distance duration, if one exists
     */
    Optional<Double> getDistanceDuration();

    /**
     * Get a target pace in the units returned by {@link #getDistanceUnits()} and {@link #getTimeUnits()},
     * if one exists
     *
     * @return a target pace, if one exists
     */
    Optional<Double> getTargetPace();

    /**
     * If a slower pace exists, this method will return that value in place of the faster pace value.
     * Will return an {@link Optional#absent()} if only a single target pace was generated.
     *
     * @return a target pace, if one exists
     */
    Optional<Double> getSlowerTargetPace();

    /**
     * If a voice cue is specified, this method returns the target pace text that should
     * be generated at the beginning of the split.
     *
     * @return The text to convert to a voice cue
     */
    Optional<String> getTargetPaceText();

    /**
     * Gets the distance object held in this class
     *
     * @return a distance object
     */
    Distance getDistance();

    /**
     * Gets the user readable name of the interval, if one exists.
     *
     * @return the lap's name, if one is supplied
     */
    Optional<StringResource> getTitle();

    /**
     * Get the currently selected unit for this {@link Distance}
     *
     * @return The currently selected unit for this {@link Distance}
     */
    Distance.DistanceUnits getDistanceUnits();

    /**
     * Get the currently selected unit for this {@link Time}
     *
     * @return The currently selected unit for this {@link Time}
     */
    Time.TimeUnits getTimeUnits();

    /**
     * A builder for DisplayableInterval. Following the interface's rule, only one of timeDuration
     * or distanceDuration is meant to be set.
     */
    interface Builder {
        Builder timeDuration(double duration);

        Builder distanceDuration(double duration);

        /**
         * Takes the distance units in which the distance duration and target pace are expressed.
         */
        Builder distanceUnits(Distance.DistanceUnits timeUnits);

        /**
         * The pace is in the builder's distance units together with the interval's time units.
         */
        Builder targetPace(double pace);

        Builder title(StringResource name);

        DisplayableInterval build();
    }
}
