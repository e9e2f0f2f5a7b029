/*
 * Exposes the two Rx workouts push flags to the launch task, reading them from UserSettings on
 * every access instead of caching them.
 */
package com.ixmevel.callevel.coaching.rxWorkouts

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class RxWorkoutsAppLaunchTaskSettingsWrapper(
    private val userSettings: UserSettings
) : RxWorkoutsAppLaunchTaskSettings {

    override val isAwaitingRxWorkoutsPush: Boolean
        get() = userSettings.getBoolean("rxWorkoutsNeedsPush", false)

    override val isRxWorkoutsNeedsEndPlanPush: Boolean
        get() = userSettings.getBoolean("rxWorkoutsNeedsEndPlanPush", false)

    companion object {
        fun newInstance(applicationContext: Context): RxWorkoutsAppLaunchTaskSettingsWrapper {
            return RxWorkoutsAppLaunchTaskSettingsWrapper(
                UserSettingsFactory.getInstance(applicationContext)
            )
        }
    }
}
