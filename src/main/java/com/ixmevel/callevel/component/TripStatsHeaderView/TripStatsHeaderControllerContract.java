/*
 * The single call the view uses to hand a trip to its controller.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import com.ixmevel.callevel.model.Trip;

interface TripStatsHeaderControllerContract {

    void setTrip(final Trip trip);

}
