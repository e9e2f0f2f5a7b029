package com.ixmevel.callevel.services.livetrip.pointconsumers;

import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Implementers will provide their own logic to consume an incoming TripPoint.
 */

public interface PointConsumer {
    /**
     * Process the given TripPoint. This may be used to update the state of the associated ActiveTrip
     * (thus the reason for not returning a value).
     * @param point this state of this point may be mutated.
     * @param lastPoint used to compute derived values.
     * @param trip the state of this object may be mutated after this call.
     */
    void consumePoint(TripPoint point, TripPoint lastPoint, ActiveTrip trip);
}
