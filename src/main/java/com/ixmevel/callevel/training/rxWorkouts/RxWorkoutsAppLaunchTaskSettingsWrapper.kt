/*
 * Deprecated implementation that reads both Rx workout push flags directly from UserSettings,
 * passing false as the default and re-reading the store on every access.
 */
package com.ixmevel.callevel.training.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

@Deprecated("migrated to RXWorkout Preferences")
class RxWorkoutsAppLaunchTaskSettingsWrapper(private val userSettings : UserSettings) : RxWorkoutsAppLaunchTaskSettings {
    override val isRxWorkoutsNeedsEndPlanPush: Boolean
        get() = userSettings.getBoolean("rxWorkoutsNeedsEndPlanPush", false)

    /**
     * The stored key is "rxWorkoutsNeedsPush", not a name matching this property.
     */
    override val isAwaitingRxWorkoutsPush: Boolean
        get() = userSettings.getBoolean("rxWorkoutsNeedsPush", false)

    companion object {
        // Unlike the adaptive wrapper, this has no @JvmStatic and returns the concrete wrapper
        // type rather than the interface.
        fun newInstance(applicationContext: Context): RxWorkoutsAppLaunchTaskSettingsWrapper {
            val userSettings = UserSettingsFactory.getInstance(applicationContext)
            return RxWorkoutsAppLaunchTaskSettingsWrapper(
                userSettings
            )
        }
    }
}
