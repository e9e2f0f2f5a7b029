/*
 * Keeps each device's auto-sync toggle as a boolean in user settings, stored under that device's
 * preference key. The companion factory wires in the app's real settings and training sources. The
 * constructor also lets callers pass in the dispatcher and the function that lists authorized
 * device keys. Enabling auto-sync switches on every authorized device that is off, but only when
 * an adaptive plan exists, and then pushes just those changes to the server.
 */
package com.ixmevel.callevel.settings.connections

import android.content.Context
import com.ixmevel.callevel.core.WearablesConnectionState
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.TrainingModuleSyncSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class WearableConnectionStateManager constructor(
    private val userSettings: UserSettings,
    private val adaptiveWorkoutPlanSettings: AdaptiveWorkoutPlanSettings,
    private val syncSettings: TrainingModuleSyncSettings,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val authorizedDevicesPrefKeys: (UserSettings) -> List<String>
) : WearablesConnectionState {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): WearablesConnectionState {
            return WearableConnectionStateManager(
                userSettings = UserSettingsFactory.getInstance(context),
                adaptiveWorkoutPlanSettings = PreferencesModule.adaptiveWorkoutPlanSettings(context),
                syncSettings = TrainingModule.syncSettings,
                authorizedDevicesPrefKeys = { TrainingModule.getAuthorizedDevicesPrefKeys(it) }
            )
        }
    }

    override fun disableAutoSyncForDevice(devicePreferencesKey: String) {
        userSettings.setBoolean(devicePreferencesKey, false)
    }

    override suspend fun enableAutoSyncForEligibleDevices() {
        withContext(coDispatcher) {
            // Holds only the keys switched from off to on by this call. If there is no adaptive
            // plan, or every device is already on, an empty map is still pushed.
            val settingsMap = mutableMapOf<String, Boolean>()
            try {
                val hasAdaptivePlan = adaptiveWorkoutPlanSettings.hasAdaptivePlan
                if (hasAdaptivePlan) {
                    // A missing key reads as false, so unset devices count as off. Example: with
                    // keys [a, b], a already true and b unset, only b is set, and the server
                    // receives {b=true}.
                    authorizedDevicesPrefKeys(userSettings)
                        .filterNot { prefKey -> userSettings.getBoolean(prefKey, false) }
                        .forEach { prefKey ->
                            userSettings.setBoolean(prefKey, true)
                            settingsMap[prefKey] = true
                        }
                }
                // Any exception from reading settings or from the awaited push is caught below and
                // only logged, so toggles already set locally stay on.
                syncSettings.pushUserSettings(settingsMap).await()
            } catch (e: Exception) {
                this.logE("Sync of user settings to the server failed.", e)
            }
        }
    }

    override fun isToggledOn(devicePreferencesKey: String): Boolean {
        return userSettings.getBoolean(devicePreferencesKey)
    }

    override fun updateToggledState(devicePreferencesKey: String, value: Boolean) {
        userSettings.setBoolean(devicePreferencesKey, value)
    }
}
