package com.ixmevel.callevel.healthconnect.healthConnect

/**
 * Whether Health Connect can be used on this device.
 */
enum class HealthConnectAvailability {
    INSTALLED,
    NOT_INSTALLED,
    NOT_SUPPORTED
}
