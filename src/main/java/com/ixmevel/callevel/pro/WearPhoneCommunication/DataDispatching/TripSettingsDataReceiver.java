/*
 * Applies settings sent over the data layer to the watch's preferences. The event's bytes are
 * deserialized into a Settings bean, and three of its values are copied into the app-wide
 * RKPreferenceManager.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.Settings;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.serialization.SerializationManager;

class TripSettingsDataReceiver extends DataReceiver {

    @Override
    public void handleDataEvent(WearDataEvent event) {
        // Only CHANGED events are applied; a DELETED event leaves every stored preference as it
        // was rather than resetting it.
        if (event.getDataType() == WearDataEvent.CHANGED) {
            byte[] data = event.getData();
            Settings settings = SerializationManager.getInstance().deserialize(data, Settings.class);

            RKPreferenceManager prefs = RKPreferenceManager.getInstance(CalleVelWearApplication.getApplication());
            prefs.setMetricUnits(settings.isMetricUnits());
            prefs.setSendMinimumDistanceFilteredPoints(settings.isSendMinimumDistanceFilteredPoints());
            prefs.setPercentTripsToSendMdFilteredPoints(settings.getPercentTripsToSendMdFilteredPoints());
        }

    }
}
