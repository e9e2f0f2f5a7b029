/*
 * Logs a "Doze And Standby" event each time it receives a broadcast. The event records the
 * live-trip service status and the device's idle, power-save and battery-optimization state,
 * serialized as a JSON string property.
 */
package com.ixmevel.callevel.services.livetrip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class IdleModeBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = IdleModeBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JsonObject unstructuredProperties = new JsonObject();
            Map<EventProperty, String> properties = new HashMap<>();
            properties.put(EventProperty.EVENT_TYPE, "ACTION_DEVICE_IDLE_MODE_CHANGED broadcast recieved");
            // The service status is read from a static on the controller, so no service instance
            // is needed here.
            unstructuredProperties.addProperty("callevelServiceStatus", LiveTripServiceController.getLiveTripServiceStatus().name());
            unstructuredProperties.addProperty("buildConfig", "release");
            final PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // The power fields are left out when no PowerManager is available.
            if (powerManager != null) {
                unstructuredProperties.addProperty("deviceInIdleMode",  powerManager.isDeviceIdleMode());
                unstructuredProperties.addProperty("deviceInPowerSavingMode", powerManager.isPowerSaveMode());
                // The package name is fixed, so the check is made for that package whatever app is
                // running.
                unstructuredProperties.addProperty("appIgnoringBatteryOptimiations", powerManager.isIgnoringBatteryOptimizations("com.ixmevel.callevel.pro"));
            }
            properties.put(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredProperties.toString());
            // The trip and user arguments are absent, and only the property map is sent.
            EventLoggerFactory.INSTANCE.getEventLogger().logEvent("Doze And Standby", EventType.LOG, Optional.absent(), Optional.absent(), Optional.of(properties));
        }
        catch(Exception ex) {
            // Any failure is logged at debug level and dropped, so a bad logging call cannot crash
            // the receiver.
            LogUtil.d(TAG, ex.getMessage());
        }
    }
}
