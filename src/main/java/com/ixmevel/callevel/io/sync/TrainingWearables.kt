/*
 * Recognises three wearable sources by exact name and answers only whether a given name is one of
 * them, because the lookup from name to object stays private.
 */
package com.ixmevel.callevel.io.sync

sealed class TrainingWearables {
    data object Garmin : TrainingWearables()
    data object Suunto : TrainingWearables()
    data object Coros : TrainingWearables()

    companion object {
        private const val GARMIN_NAME = "garminconnect"
        private const val SUUNTO_NAME = "suunto"
        private const val COROS_NAME = "coros"

        private fun getDevice(deviceName: String?) : TrainingWearables? {
            // Null, or any other spelling or casing, returns null.
            return when(deviceName) {
                GARMIN_NAME -> Garmin
                SUUNTO_NAME -> Suunto
                COROS_NAME -> Coros
                else -> null
            }
        }

        fun isTrainigWearableDevice(deviceName: String?) : Boolean {
            return getDevice(deviceName) != null
        }
    }
}
