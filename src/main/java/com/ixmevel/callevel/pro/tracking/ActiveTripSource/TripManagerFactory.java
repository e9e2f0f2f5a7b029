/*
 * Chooses the trip manager from TrackingStateManager's untethered flag: the local singleton when
 * untethered, otherwise the phone-bridged singleton.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource;

import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocalActiveTripManager;

public class TripManagerFactory {

    public static ActiveTripManager getTripManager() {
        return TrackingStateManager.getInstance().isUntethered() ? LocalActiveTripManager.getInstance(): PhoneActiveTripManager.getInstance();
    }
}
