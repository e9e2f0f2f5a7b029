package com.ixmevel.callevel.bluetooth

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Remembers the heart rate monitor the user paired last, so that it can be connected again.
 */
interface BleHrmAutoConnectionStateTracker {
    fun setLastPairedDeviceAddress(macAddress: String)
}

/**
 * Kept as the last connected monitor, which BluetoothDeviceManager's scans connect again when they
 * see it.
 */
class BleHrmAutoConnectionStateTrackerImpl(context: Context) : BleHrmAutoConnectionStateTracker {
    private val preferenceManager = RKPreferenceManager.getInstance(context.applicationContext)

    override fun setLastPairedDeviceAddress(macAddress: String) {
        preferenceManager.setLastConnectedHrMonitor(macAddress)
    }
}
