/*
 * Read-only view of one pace interval for display. It gives an optional title, a target pace as
 * text and as numbers, an optional time or distance duration with their units, and a distance.
 * Builder sets these values one by one.
 */
package com.ixmevel.callevel.paceAcademy.model;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.ui.StringResource;
import com.google.common.base.Optional;

public interface DisplayableInterval {
   Optional<StringResource> getTitle();

   Optional<String> getTargetPaceText();

   Optional<Double> getTargetPace();

   Optional<Double> getSlowerTargetPace();

   Optional<Double> getTimeDuration();

   Time.TimeUnits getTimeUnits();

   Optional<Double> getDistanceDuration();

   Distance getDistance();

   Distance.DistanceUnits getDistanceUnits();

   /**
    * Each setter returns the builder, so calls can be chained before build().
    */
   interface Builder {
      Builder title(StringResource title);

      Builder targetPace(double targetPace);

      Builder timeDuration(double timeDuration);

      Builder distanceDuration(double distanceDuration);

      Builder distanceUnits(Distance.DistanceUnits distanceUnits);

      DisplayableInterval build();
   }
}
