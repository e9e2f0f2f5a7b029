package com.ixmevel.callevel.trips.training.model;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

/**
 * Read-only view of an interval for display: an optional title, time or distance length, units,
 * and target pace or pace range. The nested builder sets the same values, or copies them all with
 * `from`, and then creates a new instance with `build`.
 */
public interface DisplayableInterval {
    interface Builder {
        /**
         * Copies the values of an existing interval so that single fields can then be overridden.
         */
        Builder from(DisplayableInterval interval);

        Builder targetPaceText(String targetPaceText);

        DisplayableInterval build();

        Builder timeDuration(double timeDuration);

        Builder distanceDuration(double distanceDuration);

        Builder timeUnits(Time.TimeUnits timeUnits);

        Builder distanceUnits(Distance.DistanceUnits distanceUnits);

        Builder targetPace(double targetPace);

        Builder slowerTargetPace(double slowerTargetPace);

        Builder title(StringResource title);
    }

    /**
     * Optional getters return absent when the interval has no such value, for example no time
     * length on a distance interval.
     */
    Optional<StringResource> getTitle();

    Optional<Double> getTimeDuration();

    Optional<Double> getDistanceDuration();

    Time.TimeUnits getTimeUnits();

    Distance.DistanceUnits getDistanceUnits();

    Optional<Double> getTargetPace();

    Optional<Double> getSlowerTargetPace();

    Optional<String> getTargetPaceText();

    Distance getDistance();

    Builder getBuilder();
}
