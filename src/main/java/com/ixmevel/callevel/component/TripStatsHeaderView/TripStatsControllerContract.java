/*
 * The one call through which a view hands its trip to the controller.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import com.ixmevel.callevel.trips.model.Trip;

interface TripStatsControllerContract {
    void setTripAndPopulateViews(Trip trip);
}
