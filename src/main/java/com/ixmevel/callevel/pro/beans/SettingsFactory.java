/*
 * Builds Settings from stored preferences by copying three values. activityType and showSpeed are
 * not copied and remain null and false.
 */
package com.ixmevel.callevel.pro.beans;

import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

public class SettingsFactory {
    public static Settings create(RKPreferenceManager preferenceManager) {
        final Settings settings = new Settings();
        settings.setMetricUnits(preferenceManager.getMetricUnits());
        settings.setSendMinimumDistanceFilteredPoints(preferenceManager.getSendMinimumDistanceFilteredPoints());
        settings.setPercentTripsToSendMdFilteredPoints(preferenceManager.getPercentTripsToSendMdFilteredPoints());
        return settings;
    }
}
