/*
 * Reports whether the phone can use Bluetooth Low Energy, and whether location services allow BLE
 * scans to find anything. Every method is static and keeps no state; each call asks the system
 * afresh, so the answers can change between calls as the user toggles Bluetooth or location.
 */
package com.ralrevio.connector.util.btle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * Whether this phone can use Bluetooth Low Energy now.
 */
public class BTLEChecker {

    public enum BTLEStatus {
        BTLE_ENABLED,
        BTLE_NOT_ENABLED,
        BTLE_NOT_SUPPORTED,
        BT_NOT_SUPPORTED,
    }

    /**
     * The checks run in this order, so a phone with no adapter reports BT_NOT_SUPPORTED without
     * asking about the BLE feature.
     */
    public static BTLEStatus checkStatus(Context context) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return BTLEStatus.BT_NOT_SUPPORTED;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return BTLEStatus.BTLE_NOT_SUPPORTED;
        }
        return adapter.isEnabled() ? BTLEStatus.BTLE_ENABLED : BTLEStatus.BTLE_NOT_ENABLED;
    }

    /**
     * Looks only at the adapter being on, not at the BLE system feature that checkStatus also
     * requires.
     */
    public static boolean isEnabled() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scanning finds nothing from Android 6 to 11 while the location service is off. */
    public static boolean isLocationServiceForBtleOk(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough; a missing LocationManager
        // counts as not ok.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
