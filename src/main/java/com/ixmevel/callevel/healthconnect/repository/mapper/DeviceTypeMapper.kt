package com.ixmevel.callevel.healthconnect.repository.mapper

object DeviceTypeMapper {
    /**
     * Codes 1 to 8 have names; any other value, including 0 or a negative, reads as "Unknown".
     */
    fun fromInt(deviceType: Int): String {
        return when (deviceType) {
            1 -> "Watch"
            2 -> "Phone"
            3 -> "Scale"
            4 -> "Ring"
            5 -> "Head Mounted"
            6 -> "Fitness Band"
            7 -> "Chest Strap"
            8 -> "Smart Display"
            else -> "Unknown"
        }
    }

    /**
     * Inverse of fromInt. It trims surrounding spaces but is case-sensitive; unmatched text,
     * including "Unknown", gives 0.
     */
    fun toInt(deviceTypeString: String) : Int {
        return when(deviceTypeString.trim()) {
            "Watch" -> 1
            "Phone" -> 2
            "Scale" -> 3
            "Ring" -> 4
            "Head Mounted" -> 5
            "Fitness Band" -> 6
            "Chest Strap" -> 7
            "Smart Display" -> 8
            else -> 0
        }
    }
}
