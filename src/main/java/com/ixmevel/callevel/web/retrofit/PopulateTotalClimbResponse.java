/*
 * Carries a list of climbs whose element type is unspecified, so callers must check or cast each
 * element; the no-argument constructor leaves the list null.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.List;

/**
 * Populate the climb response from the web.
 *
 */
public class PopulateTotalClimbResponse extends WebServiceResponse {

    private List<?> climbs;

    public PopulateTotalClimbResponse() {
        super();
    }

    public PopulateTotalClimbResponse(List<?> climbs) {
        this.climbs = climbs;
    }

    public List<?> getClimbs() {
        return climbs;
    }
}
