package com.ixmevel.callevel.bluetooth

/**
 * The connection state of a Bluetooth LE heart rate monitor. The declaration order is the order
 * the devices screen lists devices in (connected first).
 */
enum class BleDeviceConnectionState(val description: String) {
    CONNECTED("Connected"),
    CONNECTING("Connecting"),
    DISCONNECTING("Disconnecting"),
    DISCONNECTED("Disconnected")
}
