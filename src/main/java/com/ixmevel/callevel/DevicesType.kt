/*
 * Turns a device name into a supported device constant.
 */
package com.ixmevel.callevel

// Supported devices 
enum class DevicesType {
    COROS,
    SUUNTO,
    POLAR,
    AMAZFIT;

    companion object {
        /**
         * Exact, case-sensitive match, so any other spelling, such as "coros", throws.
         */
        fun fromString(deviceName: String): DevicesType =
            when (deviceName) {
                "COROS" -> COROS
                "Suunto" -> SUUNTO
                "Polar" -> POLAR
                "Amazfit" -> AMAZFIT
                else -> throw Exception("device not supported")
            }
    }

}
