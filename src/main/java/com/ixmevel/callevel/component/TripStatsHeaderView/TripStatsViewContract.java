/*
 * Setters the controller calls to write unit labels and values for distance, time and primary
 * display, plus the Context it needs for formatting.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import android.content.Context;

interface TripStatsViewContract {
    void setDistanceLabel(String distanceUnits);
    void setDistanceValue(String distanceValue);
    void setPrimaryDisplayLabel(String primaryDisplayUnits);
    void setPrimaryDisplayValue(String primaryDisplayValue);
    void setTimeLabel(String timeUnits);
    void setTimeValue(String timeValue);
    Context getContext();
}
