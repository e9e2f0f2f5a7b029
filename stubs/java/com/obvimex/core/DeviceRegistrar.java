package com.obvimex.core;

import android.content.Context;

import vessel.util.VesselUtils;

/**
 * Stand-in for the A/B testing SDK's device registrar (the SDK is not served): the SDK's server
 * is not here, so the push token and receipts it would send there are logged only.
 */
public final class DeviceRegistrar {

    private static DeviceRegistrar instance;

    private DeviceRegistrar() {
    }

    public static synchronized DeviceRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceRegistrar();
        }
        return instance;
    }

    public void registerPushToken(String token, String senderId) {
        VesselUtils.logInfo("Push token for sender " + senderId + " not registered: no Vessel server");
    }

    public void unregisterPushToken() {
        VesselUtils.logInfo("Push token not unregistered: no Vessel server");
    }

    public void trackPushReceived(long campaignId, long variationId) {
        VesselUtils.logInfo("Push of campaign " + campaignId + ", variation " + variationId + " not tracked: no Vessel server");
    }
}
