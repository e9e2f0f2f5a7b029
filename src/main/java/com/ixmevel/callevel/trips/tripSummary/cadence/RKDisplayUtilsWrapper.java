/*
 * Formats a trip distance as a chart label using the user's metric-units preference and two
 * decimal places. It exposes this as an instance method that CadenceHelper can receive as a
 * dependency.
 */
package com.ixmevel.callevel.trips.tripSummary.cadence;

import android.content.Context;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

public class RKDisplayUtilsWrapper {
    public String formatDistance(Context context, double totalDistance) {
        return RKDisplayUtils.formatDistance(context, RKPreferenceManager.getInstance(context).getMetricUnits(),
                totalDistance, 2, false, false);
    }
}
