/*
 * Reports GPS hardware state by asking the platform LocationManager whether a GPS provider exists
 * and whether it is enabled. The static getHardwareState(Context) does the work, and the instance
 * override passes it the stack's context, so code without a stack instance can run the same check.
 * Discovery for GPS starts no scan: refreshDiscoveryState only writes SUCCESS under GPS into the
 * result map.
 */
package com.ralrevio.connector.conn.stacks.internal;

import android.content.Context;
import android.location.LocationManager;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GPSStack extends Stack {

    private static final Logger logger = new Logger("GPSStack");

    /**
     * Maps the platform state to three outcomes. A missing LocationManager, or a provider list
     * without GPS, gives HARDWARE_NOT_SUPPORTED. A present but disabled GPS provider gives
     * HARDWARE_NOT_ENABLED. Anything else gives HARDWARE_READY.
     */
    public static HardwareConnectorState getHardwareState(Context context) {
        final LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
            
        List<String> allProviders = null;
        // If listing providers throws, allProviders stays null, so the method returns
        // HARDWARE_NOT_SUPPORTED instead of passing the exception on.
        try {
            allProviders = locationManager.getAllProviders();
        } catch (Exception e) {
            logger.e("getHardwareState Exception", e);
            e.printStackTrace();
        }
        if (allProviders != null && allProviders.contains(LocationManager.GPS_PROVIDER)) { 
            final boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); 
            if (!gpsEnabled) return HardwareConnectorState.HARDWARE_NOT_ENABLED;
            return HardwareConnectorState.HARDWARE_READY;
        } else {
            return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;
        }
    }

    @Override
    protected Logger L() {
        return logger;
    }

    /**
     * @return current HardwareState
     */
    @Override
    public HardwareConnectorState getHardwareState() {
        return getHardwareState(getContext());
    }

    /**
     * @return NetworkType
     */
    @Override
    public NetworkType getNetworkType() {
        return NetworkType.GPS;
    }

    @Override
    public void refreshDiscoveryState(Set<NetworkType> networkTypes, 
            Map<NetworkType, DiscoveryResultCode> discoveryResultCodes) {
        discoveryResultCodes.put(NetworkType.GPS, DiscoveryResultCode.SUCCESS);
    }
}
