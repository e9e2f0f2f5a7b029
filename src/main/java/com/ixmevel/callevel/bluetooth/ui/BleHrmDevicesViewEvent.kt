/*
 * ViewCreated comes from onCreate, SearchButtonClicked from the scan button and BackButtonClicked
 * from the up arrow. DeviceCellClicked comes through the subject the adapter passes to each row.
 */
package com.ixmevel.callevel.bluetooth.ui

import com.ixmevel.callevel.bluetooth.BleDeviceConnectionState

/**
 * What the heart rate monitors screen tells its view model.
 */
sealed class BleHrmDevicesViewEvent {
    object ViewCreated : BleHrmDevicesViewEvent()
    object SearchButtonClicked : BleHrmDevicesViewEvent()
    object BackButtonClicked : BleHrmDevicesViewEvent()
    data class DeviceCellClicked(val deviceInfo: DeviceInfo) : BleHrmDevicesViewEvent()

    data class DeviceInfo(val macAddress: String, val currentConnectionState: BleDeviceConnectionState)
}
