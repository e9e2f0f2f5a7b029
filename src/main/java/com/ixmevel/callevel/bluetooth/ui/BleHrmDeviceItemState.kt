package com.ixmevel.callevel.bluetooth.ui

import com.ixmevel.callevel.bluetooth.BleDeviceConnectionResult
import com.ixmevel.callevel.bluetooth.BleDeviceConnectionState

/**
 * One row of the heart rate monitors list.
 */
data class BleHrmDeviceItemState(
    val name: String,
    val macAddress: String,
    val currentConnectionState: BleDeviceConnectionState,
    val connectionResult: BleDeviceConnectionResult
)
