/*
 * Backs the two launch-task flags with UserSettings, each property reading its own key. The
 * companion builds an instance from UserSettingsFactory's instance for the given application
 * context.
 */
package com.ixmevel.callevel.training.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AdaptiveWorkoutsAppLaunchTaskSettingsWrapper(
    private val userSettings: UserSettings
) : AdaptiveWorkoutsAppLaunchTaskSettings {

    /**
     * A computed getter, not a cached field, so a value written elsewhere shows on the next read;
     * an unset key reads as false.
     */
    override val needsAdaptivePlanPush: Boolean
        get() = userSettings.getBoolean("_adaptive-plan-push-needed_", false)
    override val adaptivePlanNeedEndPlanPush: Boolean
        get() = userSettings.getBoolean("_adaptive-plan-end-needs-push_", false)

    companion object {
        fun newInstance(applicationContext: Context): AdaptiveWorkoutsAppLaunchTaskSettingsWrapper {
            return AdaptiveWorkoutsAppLaunchTaskSettingsWrapper(UserSettingsFactory.getInstance(applicationContext))
        }
    }
}
