/*
 * Copies the metric-units flag from a Settings object into preferences, but only when the stored
 * set time is Integer.MIN_VALUE or older than getTimeMs. For example, a stored 1000 with getTimeMs
 * 2000 overwrites, while a stored 3000 keeps the local value.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

class SettingsReceiver {

    static void saveSettings(Settings settings, RKPreferenceManager preferenceManager, long getTimeMs) {
        if (preferenceManager.getMetricUnitsSetTime() == Integer.MIN_VALUE ||
                preferenceManager.getMetricUnitsSetTime() < getTimeMs) {
            preferenceManager.setMetricUnits(settings.isMetricUnits());
        }
    }
}
