/*
 * Converts Health Connect device type constants to display labels and back, with both when blocks
 * listing the same eight labels, so a listed type survives a round trip: TYPE_RING gives "Ring"
 * and "Ring" gives TYPE_RING.
 */
package com.ixmevel.callevel.healthconnect.repository.mapper

import androidx.health.connect.client.records.metadata.Device

object DeviceTypeMapper {
    /**
     * Any int outside the eight listed constants, TYPE_UNKNOWN included, becomes "Unknown".
     */
    fun fromInt(deviceType: Int): String {
        return when (deviceType) {
            Device.TYPE_WATCH -> "Watch"
            Device.TYPE_PHONE -> "Phone"
            Device.TYPE_SCALE -> "Scale"
            Device.TYPE_RING -> "Ring"
            Device.TYPE_HEAD_MOUNTED -> "Head Mounted"
            Device.TYPE_FITNESS_BAND -> "Fitness Band"
            Device.TYPE_CHEST_STRAP -> "Chest Strap"
            Device.TYPE_SMART_DISPLAY -> "Smart Display"
            else -> "Unknown"
        }
    }

    fun toInt(deviceTypeString: String) : Int {
        // Trims surrounding spaces but matches case exactly, so " Watch " gives TYPE_WATCH while
        // "watch" or "Unknown" give TYPE_UNKNOWN.
        return when(deviceTypeString.trim()) {
            "Watch" -> Device.TYPE_WATCH
            "Phone" -> Device.TYPE_PHONE
            "Scale" -> Device.TYPE_SCALE
            "Ring" -> Device.TYPE_RING
            "Head Mounted" -> Device.TYPE_HEAD_MOUNTED
            "Fitness Band" -> Device.TYPE_FITNESS_BAND
            "Chest Strap" -> Device.TYPE_CHEST_STRAP
            "Smart Display" -> Device.TYPE_SMART_DISPLAY
            else -> Device.TYPE_UNKNOWN
        }
    }
}
