/*
 * Declares the trip lifecycle operations of start, end, pause and resume, each with a flag saying
 * whether the request came from the phone.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;

public interface ActiveTripManager {

    void startTrip(ActivityType activityType, ActiveTrip trackingTrip, boolean fromPhone);

    void endTrip(boolean fromPhone);

    void pause(boolean fromPhone);

    void resume(boolean fromPhone);
}
