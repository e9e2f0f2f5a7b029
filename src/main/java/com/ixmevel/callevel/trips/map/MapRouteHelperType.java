package com.ixmevel.callevel.trips.map;

import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.trips.model.TripPoint;

/**
 * Draws the live trip on the map: the chosen route, and the trip's line as points arrive.
 * getInitialized is true once a map is bound.
 */
public interface MapRouteHelperType {
    void bindMap(GoogleMapType map);
    boolean getInitialized();
    void setRoute(RKRoute route);
    void addPoint(TripPoint point);
    void onDestroy();
}
