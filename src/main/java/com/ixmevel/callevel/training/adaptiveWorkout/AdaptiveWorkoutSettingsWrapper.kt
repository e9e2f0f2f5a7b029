/*
 * Implements AdaptiveWorkoutSettings by splitting reads across two stores: the plan id and
 * completion flag come from UserSettings keys, while both push flags are delegated to
 * RKPreferenceManager. Every property is a custom getter, so each access reads the store again and
 * nothing is cached.
 */
package com.ixmevel.callevel.training.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

class AdaptiveWorkoutSettingsWrapper(
    private val userSettings : UserSettings,
    private val preferenceManager: RKPreferenceManager
) : AdaptiveWorkoutSettings {

    override val adaptivePlanId: String
        get() = userSettings.getString("_adaptive-plan-id_")

    override val doesAdaptivePlanNeedEndPlanPush: Boolean
        get() = preferenceManager.doesAdaptivePlanNeedEndPlanPush()

    /**
     * The property name and its stored key differ, so search by the key string when tracing who
     * writes it.
     */
    override val hasCompletedAdaptiveFteFlow: Boolean
        get() = userSettings.getBoolean("hasSeenAdaptiveFTE")

    override val needsAdaptivePlanPush: Boolean
        get() = preferenceManager.needsAdaptivePlanPush()

    companion object{
        // Lets Java call newInstance on the class directly instead of through Companion.
        @JvmStatic
        fun newInstance(context: Context): AdaptiveWorkoutSettings {
            val userSettings = UserSettingsFactory.getInstance(context)
            val prefManager = RKPreferenceManager.getInstance(context)
            return AdaptiveWorkoutSettingsWrapper(
                userSettings,
                prefManager
            )
        }
    }
}
