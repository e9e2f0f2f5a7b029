package com.ixmevel.callevel.bluetooth

/**
 * This is a minimal sketch of a typed wrapper for ScanResult data, holding the discovered
 * heart rate device.
 */
data class BleScanResult(
    val device: BleHrmDevice
)
