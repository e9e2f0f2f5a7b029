/*
 * Wraps a list of smoothed trip points in a web response; the final list reference is handed back
 * as-is by getSmoothedPoints, so callers share it.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.List;

public class SmoothTripResponse extends WebServiceResponse {
    private final List<TripPoint> smoothedTripPoints;

    public SmoothTripResponse(List<TripPoint> smoothedTripPoints) {
        this.smoothedTripPoints = smoothedTripPoints;
    }

    public List<TripPoint> getSmoothedPoints() {
        return smoothedTripPoints;
    }

}
