package com.ixmevel.callevel.core

/**
 * Connection and auto-sync state of the external wearables (Garmin, Coros, Suunto, Polar, ...),
 * kept under each device's preference key.
 */
interface WearablesConnectionState {
    fun disableAutoSyncForDevice(devicePreferencesKey: String)

    suspend fun enableAutoSyncForEligibleDevices()

    fun isToggledOn(devicePreferencesKey: String): Boolean

    fun updateToggledState(devicePreferencesKey: String, value: Boolean)
}
