/*
 * Carries route data from a route request together with a result code, both set at construction,
 * with a setter to replace the route data later.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.routes.RKRouteData;

public class RouteDataResponse extends WebServiceResponse {

    private RKRouteData routeData;

    public RouteDataResponse(RKRouteData routeData, int result) {
        this.routeData = routeData;
        this.setResultCode(result);
    }

    public RKRouteData getRouteData() {
        return routeData;
    }

    public void setRouteData(RKRouteData routeData){
        this.routeData = routeData;
    }
}
