/*
 * Holds a list of routes plus the inherited result code. The no-argument constructor leaves the
 * list null so it can be set later through setRouteList, while the two-argument constructor fills
 * the list and the code at once.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.routes.RKRoute;

import java.util.List;

public class ListRoutesResponse extends WebServiceResponse {

    private List<RKRoute> routeList;

    public ListRoutesResponse() {
        super();
    }

    public ListRoutesResponse(final List<RKRoute> routeList, int resultCode) {
        super();
        this.routeList = routeList;
        setResultCode(resultCode);
    }

    public List<RKRoute> getRouteList() { return routeList; }

    public void setRouteList(List<RKRoute> value) { routeList = value; }
}
