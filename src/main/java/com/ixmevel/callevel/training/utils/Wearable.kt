package com.ixmevel.callevel.training.utils

import com.ixmevel.callevel.preference.settings.UserSettings

enum class Wearable {
    GARMIN,
    COROS,
    SUUNTO;

    companion object {
        /** Checks if any of the wearables are enabled and adds them to the returned list */
        fun enabledDevices(userSettings: UserSettings): List<Wearable> {
            // The result follows the order of the checks below (COROS, SUUNTO, GARMIN), not the
            // enum's declaration order. It is empty when no auth flag is set.
            val devices = mutableListOf<Wearable>()

            if (userSettings.getBoolean("corosAuth")) {
                devices.add(COROS)
            }
            if (userSettings.getBoolean("suuntoAuth")) {
                devices.add(SUUNTO)
            }
            if (userSettings.getBoolean("garminAuth")) {
                devices.add(GARMIN)
            }
            return devices
        }
    }
}
