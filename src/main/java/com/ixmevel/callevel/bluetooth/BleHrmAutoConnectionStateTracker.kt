package com.ixmevel.callevel.bluetooth

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Remembers the heart rate monitor the user paired last, so that it can be connected again.
 */
interface BleHrmAutoConnectionStateTracker {
    fun setLastPairedDeviceAddress(macAddress: String)
}

class BleHrmAutoConnectionStateTrackerImpl(context: Context) : BleHrmAutoConnectionStateTracker {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override fun setLastPairedDeviceAddress(macAddress: String) {
        preferences.edit().putString(LAST_PAIRED_DEVICE_ADDRESS_KEY, macAddress).apply()
    }

    companion object {
        private const val LAST_PAIRED_DEVICE_ADDRESS_KEY = "bleHrmLastPairedDeviceAddress"
    }
}
