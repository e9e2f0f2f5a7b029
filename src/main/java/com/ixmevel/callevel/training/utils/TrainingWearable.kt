/*
 * Names three wearable services, maps service name strings to them, and builds device lists from
 * boolean flags in UserSettings. Both list builders check the flags in the order COROS, SUUNTO,
 * GARMIN, which fixes the order of their results. The authorized list also requires the
 * garminTraining flag before it includes Garmin.
 */
package com.ixmevel.callevel.training.utils

import com.ixmevel.callevel.preference.settings.UserSettings

import kotlinx.serialization.Serializable

@Serializable
enum class TrainingWearable {
    GARMIN, COROS, SUUNTO;

    companion object {
        const val GARMIN_NAME = "garminconnect"
        const val COROS_NAME = "coros"
        const val SUUNTO_NAME = "suunto"

        /**
         * Matching is exact and case-sensitive. For example, "Coros", null or any other string
         * returns null.
         */
        internal fun getDevice(deviceName: String?): TrainingWearable? {
            return when (deviceName) {
                GARMIN_NAME -> GARMIN
                COROS_NAME -> COROS
                SUUNTO_NAME -> SUUNTO
                else -> null
            }
        }
        /**
         * The one-argument getBoolean is used here, so the result for a missing key depends on
         * UserSettings' own default.
         */
        fun enabledDevices(userSettings: UserSettings): List<TrainingWearable> {
            val wearableDevices = arrayListOf<TrainingWearable>()
            if (userSettings.getBoolean("corosAuth")) {
                wearableDevices.add(COROS)
            }
            if (userSettings.getBoolean("suuntoAuth")) {
                wearableDevices.add(SUUNTO)
            }
            if (userSettings.getBoolean("garminAuth")) {
                wearableDevices.add(GARMIN)
            }
            return wearableDevices
        }

        @JvmStatic
        fun getAuthorizedDevices(userSettings: UserSettings): List<TrainingWearable> {
            val wearableDevices = arrayListOf<TrainingWearable>()
            if (userSettings.getBoolean("corosAuth", false)) {
                wearableDevices.add(COROS)
            }
            if (userSettings.getBoolean("suuntoAuth", false)) {
                wearableDevices.add(SUUNTO)
            }
            // Garmin needs both flags. With garminAuth true and garminTraining false, Garmin is
            // left out here, yet isGarminEligible still returns true.
            if (userSettings.getBoolean("garminAuth", false) && userSettings.getBoolean(
                    "garminTraining",
                    false
                )
            ) {
                wearableDevices.add(GARMIN)
            }
            return wearableDevices
        }

        @JvmStatic
        fun isGarminEligible(userSettings: UserSettings): Boolean {
            return userSettings.getBoolean("garminAuth")
        }
    }

}
