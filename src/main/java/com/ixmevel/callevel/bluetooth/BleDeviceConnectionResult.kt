package com.ixmevel.callevel.bluetooth

/**
 * The outcome of the last connection attempt to a heart rate monitor: Idle while none is under
 * way, Success once the monitor is connected, Failure with the GATT status when it is not.
 */
sealed class BleDeviceConnectionResult {
    object Idle : BleDeviceConnectionResult()
    object Success : BleDeviceConnectionResult()
    data class Failure(val status: Int) : BleDeviceConnectionResult()
}
