/*
 * Reads the two launch-task flags from UserSettings on every call, with no cached copy.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AdaptiveWorkoutsAppLaunchTaskSettingsWrapper(
    private val userSettings: UserSettings
) : AdaptiveWorkoutsAppLaunchTaskSettings {
    companion object {
        fun newInstance(applicationContext: Context): AdaptiveWorkoutsAppLaunchTaskSettingsWrapper {
            return AdaptiveWorkoutsAppLaunchTaskSettingsWrapper(
                UserSettingsFactory.getInstance(applicationContext)
            )
        }
    }

    /**
     * An unset key reads as false, so the launch task does nothing until this flag or the push
     * flag is written as true.
     */
    override fun getAdaptivePlanNeedEndPlanPush(): Boolean {
        return userSettings.getBoolean("_adaptive-plan-end-needs-push_", false)
    }

    /**
     * Same false default as the end-plan flag; checked by the launch task only when the end-plan
     * flag is false.
     */
    override fun getNeedsAdaptivePlanPush(): Boolean {
        return userSettings.getBoolean("_adaptive-plan-push-needed_", false)
    }
}
