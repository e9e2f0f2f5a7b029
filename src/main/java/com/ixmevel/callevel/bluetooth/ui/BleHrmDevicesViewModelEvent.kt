package com.ixmevel.callevel.bluetooth.ui

/**
 * What the heart rate monitors view model tells its screen.
 */
sealed class BleHrmDevicesViewModelEvent {
    data class DevicesLoaded(val devices: List<BleHrmDeviceItemState>) : BleHrmDevicesViewModelEvent()
    data class DeviceScanned(val device: BleHrmDeviceItemState) : BleHrmDevicesViewModelEvent()
    data class DeviceStateChanged(val device: BleHrmDeviceItemState) : BleHrmDevicesViewModelEvent()
    object StopScanning : BleHrmDevicesViewModelEvent()
}
