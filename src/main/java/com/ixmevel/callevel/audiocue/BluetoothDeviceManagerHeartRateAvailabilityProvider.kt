package com.ixmevel.callevel.audiocue

import android.content.Context
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager

/**
 * Tells the heart rate cues whether readings are coming in, asking the paired devices of
 * [BluetoothDeviceManager] at each call, so a monitor paired during the trip counts.
 */
class BluetoothDeviceManagerHeartRateAvailabilityProvider(private val context: Context) {
    fun hasHeartRateData(): Boolean = BluetoothDeviceManager.getInstance(context).hasHeartRateData()
}
